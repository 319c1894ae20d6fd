/*
 * Gives typed access to the views of the search screen layout, so callers use fields instead of ID
 * lookups. A caller either inflates the layout through an inflate overload or passes an already
 * inflated tree to bind. Both routes end in bind, which finds each required view under the root
 * and only then calls the private constructor. The binding keeps these references and changes none
 * of them afterwards, and getRoot returns the CoordinatorLayout at the top of the tree.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.SearchBubble;

/**
 * Implements ViewBinding so that code working with any binding can ask it for its root view
 * through getRoot.
 */
public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Top of the inflated tree; kept private and exposed only through getRoot, with its exact
   * CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * The seven SearchBubble fields are separate views, each resolved by its own ID in bind, so
   * removing any one from the layout makes bind fail.
   */
  @NonNull
  public final SearchBubble bubbleFilterAll;

  @NonNull
  public final SearchBubble bubbleFilterArticles;

  @NonNull
  public final SearchBubble bubbleFilterNews;

  @NonNull
  public final SearchBubble bubbleFilterPersons;

  @NonNull
  public final SearchBubble bubbleFilterPrograms;

  @NonNull
  public final SearchBubble bubbleFilterThemes;

  @NonNull
  public final SearchBubble bubbleFilterVideos;

  @NonNull
  public final ConstraintLayout constraintHeader;

  /**
   * editSearch and inputLayoutSearch are looked up independently by ID, so either can be absent
   * and stop the binding on its own.
   */
  @NonNull
  public final TextInputEditText editSearch;

  @NonNull
  public final FlexboxLayout flexboxFilters;

  @NonNull
  public final TextInputLayout inputLayoutSearch;

  @NonNull
  public final FrameLayout layoutContent;

  /**
   * The two sort buttons and radioSort are separate fields; bind resolves each by ID without
   * checking how they are nested.
   */
  @NonNull
  public final RadioButton radioButtonSortByDate;

  @NonNull
  public final RadioButton radioButtonSortByRelevance;

  @NonNull
  public final RadioGroup radioSort;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView textEmptyMessage;

  /**
   * Private, so a binding can only come from bind, which has already checked that every argument
   * is non-null; the constructor only stores references and does no lookups or checks.
   */
  private FragmentSearchBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull SearchBubble bubbleFilterAll, @NonNull SearchBubble bubbleFilterArticles,
      @NonNull SearchBubble bubbleFilterNews, @NonNull SearchBubble bubbleFilterPersons,
      @NonNull SearchBubble bubbleFilterPrograms, @NonNull SearchBubble bubbleFilterThemes,
      @NonNull SearchBubble bubbleFilterVideos, @NonNull ConstraintLayout constraintHeader,
      @NonNull TextInputEditText editSearch, @NonNull FlexboxLayout flexboxFilters,
      @NonNull TextInputLayout inputLayoutSearch, @NonNull FrameLayout layoutContent,
      @NonNull RadioButton radioButtonSortByDate, @NonNull RadioButton radioButtonSortByRelevance,
      @NonNull RadioGroup radioSort, @NonNull RecyclerView recycler,
      @NonNull TextView textEmptyMessage) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bubbleFilterAll = bubbleFilterAll;
    this.bubbleFilterArticles = bubbleFilterArticles;
    this.bubbleFilterNews = bubbleFilterNews;
    this.bubbleFilterPersons = bubbleFilterPersons;
    this.bubbleFilterPrograms = bubbleFilterPrograms;
    this.bubbleFilterThemes = bubbleFilterThemes;
    this.bubbleFilterVideos = bubbleFilterVideos;
    this.constraintHeader = constraintHeader;
    this.editSearch = editSearch;
    this.flexboxFilters = flexboxFilters;
    this.inputLayoutSearch = inputLayoutSearch;
    this.layoutContent = layoutContent;
    this.radioButtonSortByDate = radioButtonSortByDate;
    this.radioButtonSortByRelevance = radioButtonSortByRelevance;
    this.radioSort = radioSort;
    this.recycler = recycler;
    this.textEmptyMessage = textEmptyMessage;
  }

  /**
   * Returns the same root instance on every call, narrowed to CoordinatorLayout as a covariant
   * return of the ViewBinding method.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root's layout attributes have no container
   * to build LayoutParams from.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the new root rather than the parent.
    // The parent is used only to build the root's layout parameters, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so freshly inflated views get the same checks as views that
    // were inflated elsewhere.
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere from the same layout. The root must be a
   * CoordinatorLayout, or the cast at construction throws ClassCastException even after every
   * lookup has succeeded.
   */
  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // The label lets a failed lookup jump past the construction below. id is written before each
    // lookup, so after a break it still holds the ID that was not found.
    missingId: {
      // The order of lookups decides which ID is reported. If both edit_search and recycler are
      // missing, edit_search is named, because it is checked first.
      id = R.id.appbar;
      // findChildViewById searches the views under rootView and returns null when nothing matches,
      // rather than throwing.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bubble_filter_all;
      SearchBubble bubbleFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (bubbleFilterAll == null) {
        break missingId;
      }

      id = R.id.bubble_filter_articles;
      SearchBubble bubbleFilterArticles = ViewBindings.findChildViewById(rootView, id);
      if (bubbleFilterArticles == null) {
        break missingId;
      }

      id = R.id.bubble_filter_news;
      SearchBubble bubbleFilterNews = ViewBindings.findChildViewById(rootView, id);
      if (bubbleFilterNews == null) {
        break missingId;
      }

      id = R.id.bubble_filter_persons;
      SearchBubble bubbleFilterPersons = ViewBindings.findChildViewById(rootView, id);
      if (bubbleFilterPersons == null) {
        break missingId;
      }

      id = R.id.bubble_filter_programs;
      SearchBubble bubbleFilterPrograms = ViewBindings.findChildViewById(rootView, id);
      if (bubbleFilterPrograms == null) {
        break missingId;
      }

      id = R.id.bubble_filter_themes;
      SearchBubble bubbleFilterThemes = ViewBindings.findChildViewById(rootView, id);
      if (bubbleFilterThemes == null) {
        break missingId;
      }

      id = R.id.bubble_filter_videos;
      SearchBubble bubbleFilterVideos = ViewBindings.findChildViewById(rootView, id);
      if (bubbleFilterVideos == null) {
        break missingId;
      }

      id = R.id.constraint_header;
      ConstraintLayout constraintHeader = ViewBindings.findChildViewById(rootView, id);
      if (constraintHeader == null) {
        break missingId;
      }

      id = R.id.edit_search;
      TextInputEditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.flexbox_filters;
      FlexboxLayout flexboxFilters = ViewBindings.findChildViewById(rootView, id);
      if (flexboxFilters == null) {
        break missingId;
      }

      id = R.id.input_layout_search;
      TextInputLayout inputLayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.radio_button_sort_by_date;
      RadioButton radioButtonSortByDate = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonSortByDate == null) {
        break missingId;
      }

      id = R.id.radio_button_sort_by_relevance;
      RadioButton radioButtonSortByRelevance = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonSortByRelevance == null) {
        break missingId;
      }

      id = R.id.radio_sort;
      RadioGroup radioSort = ViewBindings.findChildViewById(rootView, id);
      if (radioSort == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.text_empty_message;
      TextView textEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyMessage == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views. The root itself is not searched
      // for; it is cast to CoordinatorLayout.
      return new FragmentSearchBinding((CoordinatorLayout) rootView, appbar, bubbleFilterAll,
          bubbleFilterArticles, bubbleFilterNews, bubbleFilterPersons, bubbleFilterPrograms,
          bubbleFilterThemes, bubbleFilterVideos, constraintHeader, editSearch, flexboxFilters,
          inputLayoutSearch, layoutContent, radioButtonSortByDate, radioButtonSortByRelevance,
          radioSort, recycler, textEmptyMessage);
    }
    // getResourceName turns the numeric ID into its full package:id/entry name, so the message
    // names the view as it is called in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Reachable only through a break; throwing here makes the failure show up at binding time, so
    // no caller ever receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
