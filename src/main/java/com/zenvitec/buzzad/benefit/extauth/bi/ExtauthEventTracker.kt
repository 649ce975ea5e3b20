package com.zenvitec.buzzad.benefit.extauth.bi

/** The BI events of the external-account sign-in. */
class ExtauthEventTracker
