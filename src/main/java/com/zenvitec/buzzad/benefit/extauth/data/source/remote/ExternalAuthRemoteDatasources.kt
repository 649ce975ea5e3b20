/*
 * Server-side implementations of three external-auth data source interfaces, each holding an
 * ExternalAuthServiceApi in a private property.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountAuthorizationStateDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthProviderDatasource

/** The external-account sign-in's server (a Retrofit interface). */
interface ExternalAuthServiceApi

/**
 * Account and authorization state exist only in this remote form; provider has a local form as
 * well.
 */
class ExternalAuthAccountAuthorizationStateRemoteDatasource(private val api: ExternalAuthServiceApi) : ExternalAuthAccountAuthorizationStateDatasource

class ExternalAuthAccountRemoteDatasource(private val api: ExternalAuthServiceApi) : ExternalAuthAccountDatasource

class ExternalAuthProviderRemoteDatasource(private val api: ExternalAuthServiceApi) : ExternalAuthProviderDatasource
