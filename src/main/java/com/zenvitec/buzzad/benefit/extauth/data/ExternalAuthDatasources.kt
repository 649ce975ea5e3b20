/*
 * Six interfaces without methods. The local and remote classes implement them, and the
 * repositories take them in their constructors.
 */
package com.zenvitec.buzzad.benefit.extauth.data

/* Where each part of the external-account sign-in is kept: on the device, at the server, or both. */

interface ExternalAuthAccountAuthorizationStateDatasource

interface ExternalAuthAccountDatasource

interface ExternalAuthAccountIdDatasource

interface ExternalAuthAdClickCountDatasource

interface ExternalAuthProviderDatasource

interface ExternalAuthSessionDatasource
