/*
 * Wraps a RecyclerView with a header, an empty hint and a toolbar title, and keeps their
 * visibility in step with the adapter's item count. setAdapter installs the adapter on the inner
 * list and registers an AdapterObserver, so later inserts, removals and full changes rerun the
 * same visibility rules. Both paths then notify the optional OnChangeListener. With no items the
 * header becomes INVISIBLE rather than GONE, so its space is kept.
 */
package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;

import app.navigation.Navigator;

import logging.Logger;

public class ListLayoutRecyclerView extends LinearLayout {
	public View header;
	public final TextView emptyHint;
    public final TextView title;
    public final TextView seeAll;
	public int height;
	public ViewGroup stateParent;
	public final View toolbarTitle;
	public RecyclerView list;
	
	public interface OnChangeListener {
		void onChanged();
	}
	public OnChangeListener listener;

	public ListLayoutRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.pr_list_layout, this);
		stateParent = (ViewGroup) findViewById(R.id.stateParent);
		emptyHint = (TextView) findViewById(R.id.txtEmptyHint);
		header = findViewById(R.id.header);
		emptyHint.setVisibility(GONE);
		title = (TextView) findViewById(com.appboy.R.id.title);
		seeAll = (TextView) findViewById(R.id.txtSeeAll);
		toolbarTitle = findViewById(R.id.toolbarTitle);
		// In the layout editor the constructor stops here, so list stays null and the adapter
		// methods cannot be used in preview.
		if (isInEditMode()) {
			return;
		}
		getRoot().addView(list = new RecyclerViewEx(getContext(), null));
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		ViewGroup.LayoutParams lp = list.getLayoutParams();
		// lp and list.getLayoutParams() are the same object, generated by addView, so both size
		// lines apply to it.
		list.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

	}
	public final AdapterObserver adapterObserver = new AdapterObserver();

	public void setAdapter(RecyclerView.Adapter adapter) {
		// This is true when the given adapter is already installed. In that case the observer and
		// the list are left as they are, and only visibility and the listener are refreshed.
		boolean adapterChanged = (getAdapter() == adapter);
		if (!adapterChanged && (getAdapter() != null) && getAdapter().hasObservers()) {
			try {
				// Unregistering an observer that was never registered throws, so the failure is
				// logged instead of aborting the switch.
				getAdapter().unregisterAdapterDataObserver(adapterObserver);
			} catch (Throwable e) {
				Logger.error(e);
			}
		}
		if (!adapterChanged) {
			list.setAdapter(adapter);
		}
		if (!adapterChanged && (adapter != null)) {
			try {
				adapter.registerAdapterDataObserver(adapterObserver);
			} catch (Throwable e) {
				Logger.error(e);
			}
		}
		RecyclerView.Adapter adapter1 = getAdapter();
		header.setVisibility((adapter1 != null && adapter1.getItemCount() > 0) ? VISIBLE : INVISIBLE);
		Activity act = Navigator.getActivity(getContext());
		// The empty hint and list visibility are updated only while the hosting activity is alive
		// and not finishing. A null adapter hides the hint.
		if (act != null && !act.isFinishing()) {
			RecyclerView.Adapter currentAdapter = getAdapter();
			if (currentAdapter != null && currentAdapter.getItemCount() == 0) {
				emptyHint.setVisibility(View.VISIBLE);
			} else {
				emptyHint.setVisibility(View.GONE);
			}
			setCurrentListVisibility(View.VISIBLE);
			post(this::requestLayout);
		}
		if (listener != null) {
			listener.onChanged();
		}
	}

	private final class AdapterObserver extends RecyclerView.AdapterDataObserver {
		private void updateState() {
			RecyclerView.Adapter adapter = getAdapter();
			// With no adapter, the empty hint keeps its current visibility while the header is
			// hidden.
			if (adapter != null) {
				emptyHint.setVisibility(adapter.getItemCount() > 0 ? GONE
						: VISIBLE);
			}
			header.setVisibility((adapter != null && adapter.getItemCount() > 0) ? VISIBLE
					: INVISIBLE);
			if (listener != null) {
				listener.onChanged();
			}
			boolean seeAllVisible = getAdapter() != null;
		}

		@Override
		public void onChanged() {
			updateState();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			updateState();
		}

		@Override
		public void onItemRangeRemoved(int fromPosition, int itemCount) {
			updateState();
		}
	}

	public void setCurrentListVisibility(int visibility) {
		ViewGroup root = getRoot();
		// This applies to every child of the root, including a list installed through setList.
		for (int i = 0; i < root.getChildCount(); i++) {
			root.getChildAt(i).setVisibility(visibility);
		}
	}

	public void setHeight(int height) {
		this.height = height;
		// This needs existing layout params, which are present only once a parent or inflater has
		// set them.
		getLayoutParams().height = this.height;
		requestLayout();
	}

	public void setList(RecyclerView list) {
		ViewGroup root = getRoot();
		root.removeAllViews();
		// Every previous child of the root is dropped. getAdapter, setAdapter and getCurrentList
		// then act on this list.
		root.addView(list);
		this.list = list;
	}

	public void setTitle(String title) {
		this.title.setText(title);
		boolean isEmpty = TextUtils.isEmpty(title);
		// A null or empty title hides the toolbar title; the resource overload always shows it.
		toolbarTitle.setVisibility(isEmpty ? GONE : VISIBLE);
	}
	
	public void setTitle(int resId) {
		this.title.setText(resId);
		toolbarTitle.setVisibility(VISIBLE);
	}

	public RecyclerView.Adapter getAdapter() {
		return list.getAdapter();
	}

	public RecyclerView getCurrentList() {
		return list;
	}

	public ViewGroup getRoot() {
		return (ViewGroup) findViewById(R.id.viewRoot);
	}

	public TextView getSeeAll() {
		return seeAll;
	}

	public ViewGroup getStateParent() {
		return stateParent;
	}

	public View getToolbarTitle() {
		return toolbarTitle;
	}

	public void setListener(OnChangeListener listener) {
		this.listener = listener;
	}

}
