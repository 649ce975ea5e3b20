/*
 * Both fields are package-private and start null, since nothing in the class itself assigns them.
 */
package com.zenvitec.buzzad.benefit.pop.presentation;

import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig;

/**
 * The Pop's header; its settings are injected (DefaultPopHeaderViewAdapter_MembersInjector).
 */
public class DefaultPopHeaderViewAdapter {
  PopConfig popConfig;
  PopRemoteConfig popRemoteConfig;
}
