/*
 * Gives typed access to the fragment_broadcast_about layout: a ScrollView root holding a header,
 * bound through its own ViewIssuesHeaderBinding, and a LinearLayout container. inflate creates the
 * view tree and passes it to bind. bind looks up each required child by id and either returns a
 * binding holding them or throws a NullPointerException naming the first id not found.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class FragmentBroadcastAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ViewIssuesHeaderBinding broadcastHeader;

  @NonNull
  public final LinearLayout container;

  private FragmentBroadcastAboutBinding(@NonNull ScrollView rootView,
      @NonNull ViewIssuesHeaderBinding broadcastHeader, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.broadcastHeader = broadcastHeader;
    this.container = container;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBroadcastAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBroadcastAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater still applies the parent's layout parameters, and
    // attaching is left to the explicit addView call.
    View root = inflater.inflate(R.layout.fragment_broadcast_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBroadcastAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.broadcast_header;
      View broadcastHeader = ViewBindings.findChildViewById(rootView, id);
      if (broadcastHeader == null) {
        break missingId;
      }
      // The header view goes to its nested binding before container is looked up, so any exception
      // thrown there propagates ahead of the container check.
      ViewIssuesHeaderBinding binding_broadcastHeader = ViewIssuesHeaderBinding.bind(broadcastHeader);

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new FragmentBroadcastAboutBinding((ScrollView) rootView, binding_broadcastHeader,
          container);
    }
    // Reached only through a break, with id still holding the lookup that returned null;
    // getResourceName turns it into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
