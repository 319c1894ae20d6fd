/*
 * Contract for opening a screen from a Screen value, a fragment and optional arguments.
 */
package ru.syvovio.client.ui.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ContentNavigator {

    void openScreen(@NonNull Screen title, @NonNull BaseFragment fragment, @Nullable Bundle arg);
}
