/*
 * Creates a new CustomPreviewMessageUseCase on every get() from an app id string and a
 * CustomPreviewMessageRepository, each fetched from its provider at that moment; newInstance
 * builds one from values the caller already holds.
 */
package com.zenvitec.buzzad.benefit.pop.preview.domain;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CustomPreviewMessageUseCase_Factory implements Factory {
  /**
   * Typed only as Provider, so whichever String binding is wired in becomes the app id.
   */
  private final Provider stringProvider;

  private final Provider repositoryProvider;

  public CustomPreviewMessageUseCase_Factory(Provider stringProvider,
      Provider repositoryProvider) {
    this.stringProvider = stringProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static CustomPreviewMessageUseCase_Factory create(Provider stringProvider,
      Provider repositoryProvider) {
    return new CustomPreviewMessageUseCase_Factory(stringProvider, repositoryProvider);
  }

  public static CustomPreviewMessageUseCase newInstance(String appId,
      CustomPreviewMessageRepository repository) {
    return new CustomPreviewMessageUseCase(appId, repository);
  }

  @Override // Factory
  public CustomPreviewMessageUseCase get() {
    return newInstance((String) stringProvider.get(), (CustomPreviewMessageRepository) repositoryProvider.get());
  }
}
