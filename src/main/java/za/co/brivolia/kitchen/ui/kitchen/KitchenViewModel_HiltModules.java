/*
 * Registers KitchenViewModel in Hilt's view-model maps through two modules. Both use the same
 * LazyClassKey, so their entries line up. BindsModule maps the key to the concrete instance,
 * exposed as a ViewModel. KeyModule adds the same key to the key set.
 */
package za.co.brivolia.kitchen.ui.kitchen;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class KitchenViewModel_HiltModules {
  // The outer class only groups the two modules and is never instantiated.
  private KitchenViewModel_HiltModules() {
  }

  @dagger.Module
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(KitchenViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(KitchenViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(KitchenViewModel.class)
    @HiltViewModelMap.KeySet
    @SuppressWarnings("unchecked")
    public static boolean provide() {
      // The value only marks the key as present. The LazyClassKey carries the identifying
      // information.
      return true;
    }
  }
}
