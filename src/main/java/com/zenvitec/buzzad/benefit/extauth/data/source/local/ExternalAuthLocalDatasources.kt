/*
 * Device-side implementations of four external-auth data source interfaces, each holding a
 * DataStore, such as PreferenceStore, in a private property.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountIdDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAdClickCountDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthProviderDatasource
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthSessionDatasource

class ExternalAuthAccountIdLocalDatasource(private val store: DataStore) : ExternalAuthAccountIdDatasource

class ExternalAuthAdClickCountLocalDatasource(private val store: DataStore) : ExternalAuthAdClickCountDatasource

class ExternalAuthProviderLocalDatasource(private val store: DataStore) : ExternalAuthProviderDatasource

/**
 * Account and authorization state have no local class; provider is the one source with both a
 * local and a remote form.
 */
class ExternalAuthSessionLocalDatasource(private val store: DataStore) : ExternalAuthSessionDatasource
