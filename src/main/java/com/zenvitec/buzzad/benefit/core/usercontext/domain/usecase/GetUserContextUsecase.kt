/*
 * Declares the type only; it has no constructor parameters or members.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase

class GetUserContextUsecase
