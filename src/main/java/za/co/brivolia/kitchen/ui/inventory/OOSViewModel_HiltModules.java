/*
 * Registers OOSViewModel with Hilt's view-model map. BindsModule maps the OOSViewModel class key
 * to the instance, typed as ViewModel. KeyModule adds the same class key to the key set.
 */
package za.co.brivolia.kitchen.ui.inventory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OOSViewModel_HiltModules {
  private OOSViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OOSViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(OOSViewModel viewmodel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OOSViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Always true. The entry's class key is what marks OOSViewModel as available.
      return true;
    }
  }
}
