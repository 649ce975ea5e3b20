/*
 * Pairs an app id with a CustomPreviewMessageRepository in one use case.
 */
package com.zenvitec.buzzad.benefit.pop.preview.domain

interface CustomPreviewMessageRepository

class CustomPreviewMessageUseCase(private val appId: String, private val repository: CustomPreviewMessageRepository)
