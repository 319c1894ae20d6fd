/*
 * Implements ComponentView, which declares no methods, so instances hold no state and build no
 * providers.
 */
package ru.syvovio.client.di;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerComponentView implements ComponentView {
  private DaggerComponentView(Builder builder) {  
    assert builder != null;
  }

  public static Builder builder() {  
    return new Builder();
  }

  public static ComponentView create() {  
    return builder().build();
  }

  public static final class Builder {
    private Builder() {  
    }

    public ComponentView build() {  
      return new DaggerComponentView(this);
    }

    /**
     * The module passed here is null-checked and then discarded; nothing in this component reads
     * it.
     */
    @Deprecated
    public Builder moduleViewDynamically(ModuleViewDynamically moduleViewDynamically) {  
      Preconditions.checkNotNull(moduleViewDynamically);
      return this;
    }
  }
}
