package com.daldera.frasesdesanvalentinparaenamorar;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery189603 extends AndromoActivity implements PhotoSelectListener {

	/**
	 * Caches photo thumbnails and provides them to the RecyclerView for display
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		// Adapter Views
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null; // Small image shown in the grid

			private PhotoSelectListener listener;

			public PhotoViewHolder(View itemView, int thumbnailWidth, PhotoSelectListener listener) {
				super(itemView);
				// Save listener object
				this.listener = listener;
				// Attach a click listener to the whole grid cell
				itemView.setOnClickListener(this);
				// Attach a context menu listener if needed
				if( canSetWallpaper || canShare ) itemView.setOnCreateContextMenuListener(this);
				// Find the thumbnail
				this.thumbnail = itemView.findViewById(R.id.thumbnail);
				// Set its layout params so that it is square
				if( this.thumbnail != null ) this.thumbnail.setLayoutParams( new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth) );
			}

			// Called when a photo thumbnail is clicked
			@Override
			public final void onClick(View view) {
				if (this.listener != null) {
					// getAdapterPosition can be -1 (NO_POSITION) while a layout is pending; it is
					// passed on unchanged.
					int position = getAdapterPosition();
					this.listener.onPhotoSelected(position);
				}
			}

			// Context menu creation
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// Groups 1 and 3 must match the cases in onContextItemSelected. The position is
				// stored as the item id so the handler knows which photo was chosen.
				if( canSetWallpaper ) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if( canShare ) menu.add(3, position, 0, R.string.photo_context_menu_share);
			}

		}

		// Fields
		private final LayoutInflater inflater;	// Android layout inflater
		private ImageCache imageCache = null;	// Image cache for thumbnails

		// Resources
		int photoArrayResId = R.array.Gallery189603_photo_index_files; // Array resource to load photo list from
		Resources resources; // App resources

		// Photo info
		String[] photoFiles; // Array of file names

		// View info
		private int itemWidth;

		private PhotoSelectListener listener;

		// Constructor
		public PhotoAdapter(Context context, int itemWidth, PhotoSelectListener listener) {
			// Set up the layout inflater
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);

			// Load the list of photos from the string resources
			this.resources = context.getResources();
			// getItemCount reports this array's length, so one cell is shown per entry.
			this.photoFiles = this.resources.getStringArray(this.photoArrayResId);

			// Save layout info
			this.itemWidth = itemWidth;

			// Save reference to click handler
			this.listener = listener;
		}

		// Get the number of items in the resource string array
		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}

		// Called to set the data
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Try to get the thumbnail ImageView
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			if (viewHolder != null && viewHolder.thumbnail != null) {
				// The file name
				final String fileName = "Gallery189603/gallery_908495_778024_189603/" + this.photoFiles[position];

				// Create a task to load the image
				ThumbnailTask task = new ThumbnailTask(viewHolder.thumbnail, fileName);

				// Set the file name as the view's tag to help prevent loading thumbnails in the wrong ImageView
				viewHolder.thumbnail.setTag(fileName);

				// Try to load image from cache
				BitmapDrawable drawable = this.imageCache.loadDrawable(fileName, task);

				// If it came from cache, set the view's content now
				if( drawable != null ) {
					viewHolder.thumbnail.setImageDrawable(drawable);
					// Clearing the tag marks that nothing is loading into this view, so a
					// thumbnail task from an earlier bind of this recycled view no longer matches
					// it.
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		// Called to get the ViewHolder
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflate the item layout
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(itemView, this.itemWidth, this.listener);
		}

	}

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// ACTION_WALLPAPER_CHANGED fires for any wallpaper change, so the toast is shown only
			// when this activity set the wallpaper directly. The flag is reset so the toast shows
			// once. Handing the photo to the chooser does not set the flag.
			if( settingWallpaper ) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				settingWallpaper = false;
			}
		}
	}

	// Allow/disallow
	private static boolean canSetWallpaper = !BuildFlags.isWallpaperDisabled(); // Set as wallpaper is allowed unless disabled for this build
	/**
	 * These are static because the static view holder reads them when building the context menu.
	 */
	private static boolean canShare = true; // Sharing photos is allowed

	// Helper for parent navigation
	private static AndromoActivity.ParentNavigator navigationHelper = new AndromoActivity.ParentNavigator();

    // Theme support
    int themeId = -1;
    
    // Last photo index
  	private int lastIndex = -1;

  	// Save flag whether we are currently setting the device wallpaper
  	private boolean settingWallpaper = false;
  	
  	// Broadcast receiver to track changes to wallpaper
  	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  	// Controls for showing grid
  	protected RecyclerView recyclerView;	// Used to show the grid
  	protected RecyclerView.LayoutManager layoutManager;
  	PhotoAdapter adapter;	// Used to populate the grid
  	private int itemSize = 0;	// Size of thumbnail images
  	private int spanCount = 0;	// Number of columns

  	/**
  	 * Only 1 builds a grid with dividers; any other value falls back to a plain list.
  	 */
  	private int layoutType = 1;	// 0=List, 1=Grid
  	
  	// Copy an image into public storage
  	private Uri exportPhoto(int position, boolean isWallpaper) {
  		// Get the photo path
  		String photoPath = getPhotoPath(position);
  		if( photoPath == "" ) return null;
  		
  		// Get the file name
  		Uri fileUri = Uri.parse(photoPath);
  		String fileName = null;
  		Uri exportedUri = null;
  		if( fileUri == null ) return null;
  		fileName = fileUri.getLastPathSegment();
		String suffix = fileName.substring( fileName.lastIndexOf(".") );
		// Wallpaper exports are always named "wallpaper" plus the asset's extension and are
		// numbered by uniqueFilePath. Other exports keep the asset's file name.
		if( isWallpaper ) {
			// Save wallpapers in a separate shared counter
			if( fileName == null || "".equals(fileName) ) {
				fileName = "wallpaper";
				suffix = ".jpg";
			} else {
				suffix = fileName.substring( fileName.lastIndexOf(".") );
				fileName = "wallpaper";
			}
		} else {
			if( fileName == null || "".equals(fileName) ) {
				fileName = "image";
				suffix = ".jpg";
			}
		}
  		
		// Get the public image storage location
		File dir = null;
		// getExternalStoragePublicDirectory exists from API 8; older versions build the same
		// Pictures path by hand.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
			dir = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
					                   File.separator + "Frases San Valentín Enamorar" );
		} else {
			dir = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Frases San Valentín Enamorar");
		}
		if( !dir.exists() ) dir.mkdirs();
  		
  		// Create destination file
  		String filePath = dir.getAbsolutePath();
  		if( filePath != null ) filePath = uniqueFilePath(filePath, fileName, suffix);
  		if( filePath != null ) {
  			fileUri = Uri.parse(filePath);
  			File dest = null;
  			if( fileUri != null ) dest = new File( fileUri.getPath() );
  			if( dest != null ) {
  				// openFd works only for assets stored uncompressed in the APK; a compressed asset
  				// throws FileNotFoundException.
  				try {
  					// Copy the asset from the APK to public storage
  					copyAsset(getResources().getAssets().openFd(photoPath), dest);
  					// Update Android so that it knows the image exists
  					Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
  					// This lets the media scanner index the new file so it appears in galleries
  					// and in MediaStore.
  					sendBroadcast(scanIntent);
  					exportedUri = fileUri;
  				} catch (IOException e) {
  					e.printStackTrace();
  					dest.delete();
  				}
  			}
  		}
  		
  		return exportedUri;
  	}
  	
  	private static String uniqueFilePath(String prefix, String fileName, String suffix) {
  		// Create basic path for this file
  		String filePath = fileName + suffix;
  		
  		// Try numbered file names until we find one that doesn't exist
  		File tempFile = new File(prefix, filePath);
  		int i = 0;
  		while( tempFile.exists() ) {
  			i++;
  			filePath = fileName + i + suffix;
  			tempFile = new File(prefix, filePath);
  		}
  		
  		// We found a unique name; return it
  		return "file://" + prefix + File.separator + filePath;
  	}
  	
  	/**
  	 * Copies the asset in 8 KB chunks. Both streams are closed in finally, input first, and
  	 * closing the buffered output flushes it. Failures are logged and rethrown.
  	 */
  	private static void copyAsset(AssetFileDescriptor src, File dest) throws IOException {
  	    InputStream in = null;
  	    OutputStream out = null;
  	    try {
  	      in = new BufferedInputStream( src.createInputStream() ); 
  	      byte[] buf = new byte[8192];
  	      int len;
  	      out = new BufferedOutputStream(new FileOutputStream(dest)); 
  	      while ((len = in.read(buf)) != -1) {
  	        out.write(buf, 0, len);
  	      }
  	    } catch (IOException e) {
  	      e.printStackTrace();
  	      throw e;
  	    } finally {
  	      try {
  	        if (in != null) {
  	          in.close();
  	        }
  	        if (out != null) {
  	          out.close(); 
  	        }
  	      } catch (IOException e) {
  	        e.printStackTrace();
  	        throw e;
  	      }
  	    }
  	}
  	
  	// Given an item position, returns the corresponding photo asset path
  	private String getPhotoPath(int position) {
  		// This reads the full-size photo array, a different resource from the thumbnail array the
  		// adapter shows.
  		String photoPath = ""; // The photo path to find
  		// Get photo assets
    	String[] photoFiles = getResources().getStringArray(R.array.Gallery189603_photo_files);
    	if( photoFiles[position] != "" ) {
    		photoPath = "Gallery189603/gallery_908495_778024_189603/" + photoFiles[position];
    	}
    	return photoPath;
  	}
  	
  	// Sets the given photo as the wallpaper
  	private void setAsWallpaper(int position) {
  		if( !canSetWallpaper ) return;
  		
      	// Below API 9, unless a chooser is required, the asset stream goes straight to
      	// WallpaperManager. Otherwise the photo is exported to public storage and offered through
      	// an ACTION_ATTACH_DATA chooser.
      	if( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.requiresChooser() ) {
      		// Older Android versions: set the wallpaper directly
      		// Get the photo path
        	String photoPath = getPhotoPath(position);
    		if( photoPath != "" ) {
    			InputStream in = null;
  	    	    try {
  	    	    	// The flag is raised before setStream so it is already set when the change
  	    	    	// broadcast arrives.
  	    	    	settingWallpaper = true;
  	    	    	in = getResources().getAssets().open(photoPath);
  	    	    	WallpaperManager wallpaperManager = WallpaperManager.getInstance( Gallery189603.this );
  					wallpaperManager.setStream(in);
					getActivityTitleForAnalytics();
  				} catch (IOException e) {
  					settingWallpaper = false;
  					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
  				} finally {
  					if( in != null ) try { in.close(); } catch (IOException e) {}
  				}
    		}
      	}
      	
      	else if( canSetWallpaper ) {
    		// Get the photo path
        	String photoPath = getPhotoPath(position);
    		if( photoPath != "" ) {
    			// Export the photo so we can do the ACTION_ATTACH_DATA intent
    			Uri fileUri = exportPhoto(position, canSetWallpaper);
    			if( fileUri == null ) {
    				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    				return;
    			}

    			// Use the exported file to find out its content:// URI
    			Uri imageUri = null;
    			final File file = new File(fileUri.getPath());
    			final String fileName = file.getAbsolutePath();
    			final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { 
    				MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
    				new String[] { fileName }, null);
    			if (cursor != null && cursor.moveToFirst()) {
    				final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
    				imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    			} else if (file.exists()) {
    				final ContentValues values = new ContentValues();
    				// From Android 10 the media store refuses a path: the entry names the file's folder
    				// and name, and the photo is written into it
    				if( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ) values.put(MediaStore.Images.Media.DATA, fileName);
    				else {
    					values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
    					values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + file.getParentFile().getName());
    				}
    				imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    				if( imageUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
    					try (OutputStream out = getContentResolver().openOutputStream(imageUri)) {
    						java.nio.file.Files.copy(file.toPath(), out);
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    			if( cursor != null ) cursor.close();
    			if( imageUri != null ) {
					// Open the wallpaper selection chooser
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						// Do the wallpaper selection intent
						startActivity(chooser);
					} catch(ActivityNotFoundException e) {
						// No app handles ACTION_ATTACH_DATA. If the device restricts wallpapers,
						// that is explained to the user; otherwise the asset is written straight
						// to WallpaperManager, as on old versions.
						if( WallpaperSupport.isWallpaperRestricted() ) {
							// Wallpaper setting is restricted on this device
							WallpaperSupport.showWallpaperUnavailable(this);
						} else {
							// No chooser available: set the wallpaper directly
							if( photoPath == "" ) return;
			      	    	InputStream in = null;
			      	    	try {
			      	    		settingWallpaper = true;
			      	    		in = getResources().getAssets().open(photoPath);
				      	    	WallpaperManager wallpaperManager = WallpaperManager.getInstance( Gallery189603.this );
								wallpaperManager.setStream(in);
								getActivityTitleForAnalytics();
			      	    	} catch (IOException e1) {
			      	    		settingWallpaper = false;
			      	    		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							} catch (NullPointerException e1) {
							} finally {
								if( in != null ) try { in.close(); } catch (IOException e1) {}
							}
						}
					}
    			}
    		}
      	}

  	}

  	// Builds a chooser intent for sharing the given photo, or null if there is no photo
  	private Intent getShareIntent(int position, boolean canShare) {
  		// Sharing needs no export or storage permission, because the stream URI points at the
  		// asset through FileAssetProvider. The authority in this string must match that provider.
  		if( !canShare ) return null;
  		Intent sendIntent = new Intent(Intent.ACTION_SEND);
  		sendIntent.setType("image/jpeg");
  		String photoPath = getPhotoPath(position);
  		if( photoPath == "" ) return null;
  		sendIntent.putExtra(Intent.EXTRA_STREAM,
  				Uri.parse("content://com.daldera.frasesdesanvalentinparaenamorar.provider.FileAssetProvider/" + photoPath));
  		return Intent.createChooser(sendIntent, getString(R.string.share_using));
  	}
  	
	@Override
	public final void onPhotoSelected(int position) {
		// Gets executed when a photo is clicked
		// Open the photo detail activity
	  	Class<?> detailClass;
	  	try {
			// The detail activity is looked up by name, and if the class is missing the tap does
			// nothing. CLEAR_TOP brings back an existing instance instead of stacking another.
			detailClass = Class.forName("com.daldera.frasesdesanvalentinparaenamorar.Gallery189603_Content");
			Intent nextActivityIntent = new Intent(this, detailClass);
			nextActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			nextActivityIntent.putExtra("index_position", position);
			ActivityLauncher.start(this, nextActivityIntent);
		} catch (ClassNotFoundException e) {}
	}

	// Returns a human-readable identifier for this activity for use in analytics tracking
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery189603_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
    	return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() { return false; }

	@Override
	protected boolean isParentReachable() { return navigationHelper.canReachParent(this, "material"); }

	@Override
	protected boolean isToolbarEnabled() { return true; }
	
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private int pendingPosition;
    int pendingRequestCode;

	// Dispatches context menu items
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position and the group id carries the action, as set in
		// onCreateContextMenu. NO_POSITION means the cell had no position
		// when the menu was built.
		int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);
    	switch( item.getGroupId() ) {
    	case 1:
    		// Set as wallpaper
    		if( canSetWallpaper ) {
    			// Make sure we have permissions for writing to external storage
    			pendingRequestCode = 2;
    			pendingPosition = position;
    			if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
    				if( ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
    					// Provide an additional rationale to the user. This would happen if the user denied the request previously, but didn't check "Don't ask again"
    					String permissionRequestStr = getString(R.string.file_save_permission_request);
    					DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
    						@Override
    						public final void onClick(DialogInterface dialog, int which) {
    							switch (which){
    							default:
    								break;
    							case DialogInterface.BUTTON_POSITIVE:
    								// Uses the stored request code (2) so the result lands in the
    								// same case as a direct request.
    								ActivityCompat.requestPermissions(Gallery189603.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
    								break;
    							}
    						}
    					};
    					// Construct dialog
    					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
    					builder.setMessage(permissionRequestStr).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener);
    					android.support.v7.app.AlertDialog dialog = builder.create();
    					dialog.show();
    				} else {
    					// Request the permission. The result will be received in onRequestPermissionResult()
    					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    				}
    			} else {
    				// Permission is granted, so proceed
    				setAsWallpaper(pendingPosition);
    			}
    		}
    		// The event is consumed even when wallpaper setting is disabled or the permission
    		// request is still pending.
    		return true;
    	case 2:
    		return true;
    	case 3:
    		// Share
    		if( canShare ) {
        		Intent share_intent = getShareIntent(position, canShare);
        		if( share_intent != null ) {
        			startActivity( share_intent );
        			return true;
        		}
    		}
    		return true;
    	}
    	return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// Start tracking wallpaper changes
		IntentFilter wallchange_filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. The two must stay paired, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(wallpaperReceiver, wallchange_filter);
        
        // Load theme
    	if( this.themeId == -1 ) this.themeId = ThemeHelper.getThemeId(this);
        
		// Initialize controls
		setToolbarTitle( R.string.Gallery189603_activity_title );
		this.recyclerView = findViewById(R.id.recycler);
		if( this.recyclerView != null ) {
			// Determine a thumbnail width (modified to always be square)
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// The thumbnail starts at a third of the shorter screen side, then the column count is
			// rounded up and the width divided again so the cells fill the width exactly. On
			// 1080x1920: min(360, 640) = 360, 1080/360 = 3 columns, width 360. On 1920x1080: 360,
			// 1920/360 = 5, but 5.33 rounds up to 6, so width is 1920/6 = 320.
			this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			this.spanCount = display.getWidth() / this.itemSize;
			if (this.spanCount < display.getWidth() / (double)this.itemSize) {
				this.spanCount = this.spanCount + 1;
			}
			this.itemSize = display.getWidth() / this.spanCount;
			// Set up the RecyclerView
			this.recyclerView.setHasFixedSize(true); // Make ItemDecoration work correctly
			switch (this.layoutType) {
	    		case 0: {
	    			this.layoutManager = new LinearLayoutManager(this);
	    			break;
	    		}
	    		case 1: {
	    			this.layoutManager = new GridLayoutManager(this, this.spanCount);
	    			break;
	    		}
	    		default: {
	    			this.layoutManager = new LinearLayoutManager(this);
	    			break;
	    		}
	    	}
			this.recyclerView.setLayoutManager(this.layoutManager);
			// Set up the adapter
			this.adapter = new PhotoAdapter( this, this.itemSize, this );
			// If we are using a grid layout, add a decorator to draw grid dividers
			if( this.layoutType == 1 ) {
				this.recyclerView.addItemDecoration( new GridDividerDecoration(this, 4.0f) );
			}
			this.recyclerView.setAdapter(adapter);
		}
		
		// Configure ads
		AdHelper.configureAds(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Configure ads
		AdHelper.configureAds(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
    	// Stop tracking wallpaper changes
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
    protected void onPause() {
		super.onPause();
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch( requestCode ) {
		case 2:
			// Check if the permission was granted or not
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// The permission was granted
				setAsWallpaper(this.pendingPosition);
			} else {
				// The permission was not granted, we can't proceed
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
    protected void onResume() {
		super.onResume();
    }

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

}
