/*
 * Declares FeedNavigator with no members or state.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.navigation

class FeedNavigator
