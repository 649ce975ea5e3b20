package com.zenvitec.buzzad.benefit.presentation.feed.domain;

import Z5.a_2;

import app.scoped.b_2;

import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedRemoteConfigRepository;

/**
 * get() asks for the repository each time and always constructs a new FeedRemoteConfigUseCase.
 * Nothing is cached here.
 */
public final class FeedRemoteConfigUseCase_Factory implements b_2 {
  private final a_2 repositoryProvider;

  public FeedRemoteConfigUseCase_Factory(a_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FeedRemoteConfigUseCase get() {
    return newInstance((FeedRemoteConfigRepository) repositoryProvider.get());
  }

  public static FeedRemoteConfigUseCase_Factory create(
      a_2 repositoryProvider) {
    return new FeedRemoteConfigUseCase_Factory(repositoryProvider);
  }

  /**
   * Lets callers build the use case directly from a repository, without going through a provider.
   */
  public static FeedRemoteConfigUseCase newInstance(FeedRemoteConfigRepository repository) {
    return new FeedRemoteConfigUseCase(repository);
  }
}
