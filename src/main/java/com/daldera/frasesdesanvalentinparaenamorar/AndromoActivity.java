/*
 * Subclasses supply their layout, parent class names and flags through abstract hooks. onCreate
 * calls the setContentView() hook first. Then, if the toolbar is enabled and the layout has
 * R.id.toolbar, it installs that toolbar and shows Up only when isParentReachable(). An Up tap
 * resolves the parent through ParentNavigator.findParentClass, which tries the names from
 * getParentClassNamesArray() in order and keeps the first that loads. That parent is started with
 * CLEAR_TOP and this screen is finished.
 */
package com.daldera.frasesdesanvalentinparaenamorar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the layout through the subclass's setContentView() hook,
 * the toolbar as the action bar, and Up to the parent screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Tells whether a screen's parent can be reached by Up
	 */
	public static class ParentNavigator {

		// True when a class named as the activity's parent loads and is not the activity itself
		public boolean canReachParent(AndromoActivity activity, String style) {
			Class<?> parentClass = findParentClass(activity);
			// Only the first loadable name counts: a screen whose first loadable parent is itself
			// gets no Up, even if later names would load.
			return parentClass != null && parentClass != activity.getClass();
		}

		// The first parent class that loads, or null
		static Class<?> findParentClass(AndromoActivity activity) {
			String[] parentClassNames = activity.getParentClassNamesArray();
			if( parentClassNames == null ) return null;
			for( String className : parentClassNames ) {
				try {
					// Returns at the first name that loads; for {missing class, real class} the
					// first throws, is skipped, and the second is returned.
					return Class.forName(className);
				} catch (ClassNotFoundException e) {}
			}
			// Also reached for an empty array.
			return null;
		}
	}

	// Hooks for the screens
	protected abstract String getActivityTitleForAnalytics();
	protected abstract String getActivityTypeForAnalytics();
	protected abstract boolean getHandleCustomWindowColor();
	public abstract String[] getParentClassNamesArray();
	protected abstract boolean isDetailActivity();
	protected abstract boolean isParentReachable();
	protected abstract boolean isToolbarEnabled();
	protected abstract void setContentView();

	// Called once the ads may load
	public void onDelayedAdLoad() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base setup must run before the layout is set.
		super.onCreate(savedInstanceState);
		// Let the screen set its layout
		setContentView();
		// Use the layout's toolbar as the action bar
		if( isToolbarEnabled() ) {
			// Only works after the setContentView() hook, otherwise no toolbar is found.
			Toolbar toolbar = findViewById(R.id.toolbar);
			if( toolbar != null ) {
				setSupportActionBar(toolbar);
				ActionBar actionBar = getSupportActionBar();
				// Up shows only when the parent resolves to another class.
				if( actionBar != null ) actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if( item.getItemId() == android.R.id.home ) {
			// Up: back to the parent screen
			Class<?> parentClass = ParentNavigator.findParentClass(this);
			// With no loadable parent the tap falls through to the default handling.
			if( parentClass != null ) {
				Intent parentIntent = new Intent(this, parentClass);
				// If the parent is already in the task, CLEAR_TOP closes the screens above it, so
				// Up returns to it rather than stacking another copy.
				parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(parentIntent);
				// Removes this screen whether or not the parent was already in the task.
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	// Sets the title shown in the toolbar
	protected void setToolbarTitle(int titleId) {
		// The toolbar is the support action bar, so the activity title shows there.
		setTitle(titleId);
	}
}
