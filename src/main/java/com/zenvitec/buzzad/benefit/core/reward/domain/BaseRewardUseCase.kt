/*
 * Declares the type only; it has no fields or methods.
 */
package com.zenvitec.buzzad.benefit.core.reward.domain

class BaseRewardUseCase
