/*
 * Creates FeedRemoteConfigUseCase instances for Dagger by reading a FeedRemoteConfigRepository
 * from its provider and calling the use case's constructor. newInstance lets other code build one
 * with a repository it already holds.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedRemoteConfigRepository;

public final class FeedRemoteConfigUseCase_Factory implements Factory {
  private final Provider repositoryProvider;

  public FeedRemoteConfigUseCase_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FeedRemoteConfigUseCase get() {
    // Each call asks the provider again and constructs a new use case, so nothing is cached in
    // this factory.
    return newInstance((FeedRemoteConfigRepository) repositoryProvider.get());
  }

  public static FeedRemoteConfigUseCase_Factory create(
      Provider repositoryProvider) {
    return new FeedRemoteConfigUseCase_Factory(repositoryProvider);
  }

  public static FeedRemoteConfigUseCase newInstance(FeedRemoteConfigRepository repository) {
    return new FeedRemoteConfigUseCase(repository);
  }
}
