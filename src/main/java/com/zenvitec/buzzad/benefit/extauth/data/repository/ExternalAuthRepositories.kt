/*
 * Six repositories, one for each data source interface. Each holds its source in a private
 * constructor property and adds no members of its own.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountAuthorizationStateDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountIdDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAdClickCountDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthProviderDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthSessionDatasource

class ExternalAuthAccountAuthorizationStateRepositoryImpl(private val datasource: ExternalAuthAccountAuthorizationStateDatasource)

class ExternalAuthAccountRepositoryImpl(private val datasource: ExternalAuthAccountDatasource)

class ExternalAuthAccountIdRepositoryImpl(private val datasource: ExternalAuthAccountIdDatasource)

class ExternalAuthAdClickCountRepositoryImpl(private val datasource: ExternalAuthAdClickCountDatasource)

/**
 * The only repository given two sources, both of the provider type, so
 * ExternalAuthProviderLocalDatasource and ExternalAuthProviderRemoteDatasource each fit either
 * slot.
 */
class ExternalAuthProviderRepositoryImpl(
    private val firstDatasource: ExternalAuthProviderDatasource,
    private val secondDatasource: ExternalAuthProviderDatasource
)

class ExternalAuthSessionRepositoryImpl(private val datasource: ExternalAuthSessionDatasource)
