/*
 * Builds the Dagger-generated factories and members-injectors by hand. Each is fed lambdas,
 * constructor references or other factories as its Provider inputs, and the test checks that get()
 * yields an instance of the expected class or that injectMembers fills the expected field. setUp
 * initialises BuzzAdBenefitBase and a shared PreferenceStore provider before each test, because
 * several providers read the SDK singleton or the store. A factory whose inputs are wired to the
 * wrong types fails here at get() or injectMembers.
 */
package com.zenvitec.buzzad.benefit;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase;
import com.zenvitec.buzzad.benefit.extauth.bi.ExtauthEventTracker;
import com.zenvitec.buzzad.benefit.extauth.bi.ExtauthEventTracker_Factory;
import com.zenvitec.buzzad.benefit.extauth.data.repository.*;
import com.zenvitec.buzzad.benefit.extauth.data.source.local.*;
import com.zenvitec.buzzad.benefit.extauth.data.source.remote.*;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoModule_ProvideLotteryRetrofitFactory;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoModule_ProvidePottoAdLoaderFactory;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoModule_ProvidePottoConfigFactory;
import com.zenvitec.buzzad.benefit.pop.potto.model.PottoMapper;
import com.zenvitec.buzzad.benefit.pop.potto.model.PottoMapper_Factory;
import com.zenvitec.buzzad.benefit.pop.presentation.DefaultPopHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.pop.presentation.DefaultPopHeaderViewAdapter_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.preview.data.repository.CustomPreviewMessageRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.local.CustomPreviewMessageConfigLocalDataSource_Factory;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.local.CustomPreviewMessageStateLocalDataSource_Factory;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.remote.CustomPreviewMessageConfigRemoteDataSource_Factory;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.remote.CustomPreviewMessageHttpClient;
import com.zenvitec.buzzad.benefit.pop.preview.domain.CustomPreviewMessageUseCase;
import com.zenvitec.buzzad.benefit.pop.preview.domain.CustomPreviewMessageUseCase_Factory;
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService;
import com.zenvitec.buzzad.benefit.presentation.feed.di.*;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.*;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedRemoteConfigRepository;
import com.zenvitec.buzzad.benefit.presentation.feed.entrypoint.*;
import com.zenvitec.buzzad.benefit.presentation.feed.navigation.FeedNavigator;
import com.zenvitec.buzzad.benefit.presentation.feed.navigation.FeedNavigator_Factory;
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory_Factory;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.InquiryGetNotificationCountUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.SettingsGetNotificationCountUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette.RouletteGetNotificationCountUseCase;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.inject.Provider;

import io.reactivex.Single;
import retrofit2.Retrofit;

/** The factories and members-injectors, wired into each other as a Dagger component wires them. */
@RunWith(RobolectricTestRunner.class)
public class FactoriesTest {
    private Application app;
    /**
     * A raw Provider, so one lambda fits every factory input that wants the store; each get()
     * builds a new PreferenceStore for "app-1".
     */
    private Provider store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // init must come before getInstance(), which several lambdas below call only when their
        // get() runs.
        BuzzAdBenefitBase.init("app-1", new BuzzAdBenefitBaseConfig("http://127.0.0.1:9/", "unit-1", null));
        store = () -> new PreferenceStore(app, "app-1");
    }

    @Test
    public void popFactoriesProvideTheirClasses() throws Exception {
        // pottoConfig is kept as a Provider because it is both asserted on its own and passed as
        // the ad loader factory's input.
        Provider pottoConfig = PottoModule_ProvidePottoConfigFactory.create(() -> "app-1", () -> BuzzAdBenefitBase.getInstance().getConfig());
        assertProvides(Retrofit.class, PottoModule_ProvideLotteryRetrofitFactory.create(() -> app));
        assertProvides(PottoConfig.class, pottoConfig);
        assertProvides(NativeAdLoader.class, PottoModule_ProvidePottoAdLoaderFactory.create(pottoConfig));
        assertProvides(PottoMapper.class, PottoMapper_Factory.create(() -> app));
        // The repository is assembled from its three data-source factories, two of which share the
        // store provider, plus a constructor reference for PopRemoteConfig, as a component would
        // pass one provider to each consumer.
        Provider repository = CustomPreviewMessageRepositoryImpl_Factory.create(
                CustomPreviewMessageConfigLocalDataSource_Factory.create(store),
                CustomPreviewMessageStateLocalDataSource_Factory.create(store),
                CustomPreviewMessageConfigRemoteDataSource_Factory.create(CustomPreviewMessageHttpClient::new),
                PopRemoteConfig::new);
        // Only the use case is asserted; the repository provider is exercised through it.
        assertProvides(CustomPreviewMessageUseCase.class, CustomPreviewMessageUseCase_Factory.create(() -> "app-1", repository));

        PopConfig popConfig = new PopConfig();
        PopRemoteConfig popRemoteConfig = new PopRemoteConfig();
        DefaultPopHeaderViewAdapter adapter = new DefaultPopHeaderViewAdapter();
        // A members-injector sets fields instead of returning an object, so the fields are read
        // back by reflection and compared by identity with the exact objects the lambdas returned.
        DefaultPopHeaderViewAdapter_MembersInjector.create(() -> popConfig, () -> popRemoteConfig).injectMembers(adapter);
        assertSame(popConfig, field(adapter, "popConfig"));
        assertSame(popRemoteConfig, field(adapter, "popRemoteConfig"));
    }

    @Test
    public void extauthFactoriesProvideTheirClasses() {
        // Each get() creates a Retrofit service for ExternalAuthServiceApi from the SDK core's
        // Retrofit; this one provider is shared by all three remote datasource factories.
        Provider api = () -> BuzzAdBenefitBase.getInstance().getCore().getRetrofit().create(ExternalAuthServiceApi.class);
        Provider localProvider = ExternalAuthProviderLocalDatasource_Factory.create(store);
        Provider remoteProvider = ExternalAuthProviderRemoteDatasource_Factory.create(api);
        assertProvides(ExternalAuthProviderRepositoryImpl.class, ExternalAuthProviderRepositoryImpl_Factory.create(localProvider, remoteProvider));
        assertProvides(ExternalAuthSessionRepositoryImpl.class,
                ExternalAuthSessionRepositoryImpl_Factory.create(ExternalAuthSessionLocalDatasource_Factory.create(store)));
        assertProvides(ExternalAuthAccountIdRepositoryImpl.class,
                ExternalAuthAccountIdRepositoryImpl_Factory.create(ExternalAuthAccountIdLocalDatasource_Factory.create(store)));
        assertProvides(ExternalAuthAdClickCountRepositoryImpl.class,
                ExternalAuthAdClickCountRepositoryImpl_Factory.create(ExternalAuthAdClickCountLocalDatasource_Factory.create(store)));
        assertProvides(ExternalAuthAccountRepositoryImpl.class,
                ExternalAuthAccountRepositoryImpl_Factory.create(ExternalAuthAccountRemoteDatasource_Factory.create(api)));
        assertProvides(ExternalAuthAccountAuthorizationStateRepositoryImpl.class, ExternalAuthAccountAuthorizationStateRepositoryImpl_Factory.create(
                ExternalAuthAccountAuthorizationStateRemoteDatasource_Factory.create(api)));
        // ExtauthEventTracker_Factory takes no inputs.
        assertProvides(ExtauthEventTracker.class, ExtauthEventTracker_Factory.create());
    }

    @Test
    public void feedFactoriesProvideTheirClasses() throws Exception {
        // Each get() builds a new FeedConfig for "unit-1".
        Provider feedConfig = () -> new FeedConfig("unit-1");
        // loaderManager is built from UnitManager::new and reused as input by the total-reward and
        // preloader factories.
        Provider loaderManager = FeedModule_Companion_ProvidesFeedItemLoaderManagerFactory.create(UnitManager::new);
        assertProvides(FeedItemLoaderManager.class, loaderManager);
        assertProvides(GetUserContextUsecase.class, FeedModule_Companion_ProvidesGetUserContextUsecaseFactory.create());
        assertProvides(TotalRewardUseCase.class, FeedModule_Companion_ProvidesTotalRewardUseCaseFactory.create(feedConfig, loaderManager));
        // An empty anonymous FeedRemoteConfigRepository is enough here, which compiles only while
        // that type leaves no abstract method to implement.
        assertProvides(FeedRemoteConfigUseCase.class, FeedRemoteConfigUseCase_Factory.create(() -> new FeedRemoteConfigRepository() { }));
        assertProvides(PreloaderUseCase.class,
                PreloaderUseCase_Factory.create(feedConfig, PrivacyPolicyManager::new, FeedRemoteConfigService::new, loaderManager));
        // The roulette use case gets a game whose count is always 0; the other two use cases come
        // from their no-argument constructors.
        assertProvides(FeedToolbarMenuFactory.class, FeedToolbarMenuFactory_Factory.create(
                () -> new RouletteGetNotificationCountUseCase(() -> Single.just(0)),
                SettingsGetNotificationCountUseCase::new, InquiryGetNotificationCountUseCase::new));

        // The auth manager is read from the SDK core only when the view model provider's inputs
        // are asked for.
        Provider viewModel = FeedPromotionViewModel_Factory.create(feedConfig,
                () -> BuzzAdBenefitBase.getInstance().getCore().getAuthManager(), BaseRewardUseCase::new);
        FeedPromotionView view = new FeedPromotionView(app);
        FeedPromotionView_MembersInjector.create(viewModel).injectMembers(view);
        // Only the field's type is checked, because the test holds no reference to the view model
        // the provider made.
        assertTrue(field(view, "viewModel") instanceof FeedPromotionViewModel);
        SettingsFragment fragment = new SettingsFragment();
        // FeedNavigator_Factory.create() takes no inputs; the fragment is never attached, since
        // field injection does not need it to be.
        SettingsFragment_MembersInjector.create(FeedNavigator_Factory.create()).injectMembers(fragment);
        assertTrue(field(fragment, "feedNavigator") instanceof FeedNavigator);
    }

    /**
     * Calls get() once and fails with a message naming the expected type and the factory class,
     * such as "PottoConfig from PottoModule_ProvidePottoConfigFactory". A null result also fails,
     * since isInstance(null) is false.
     */
    private static void assertProvides(Class<?> type, Provider factory) {
        Object provided = factory.get();
        assertTrue(type.getSimpleName() + " from " + factory.getClass().getSimpleName(), type.isInstance(provided));
    }

    /** The injected field (package-private, as the injectors in the class's own package set it). */
    private static Object field(Object instance, String name) throws Exception {
        java.lang.reflect.Field field = instance.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(instance);
    }
}
