package com.Obretec.WoodenHouse.NextDesignGeneration;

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
import android.support.v4.content.ContextCompat;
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

/**
 * Activity that shows the photo thumbnails of the gallery.
 */
public class Gallery206325 extends AndromoActivity implements PhotoClickListener {

    /**
     * Helper class for navigation between activities in the app. 
     */
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();
    
    /**
     * Data index of the current gallery. 
     */
    int galleryId = -1;

    /**
     * Flag indicating whether wallpaper setting from the app is allowed.
     */
    private static boolean canSetWallpaper = false;
    
    /**
     * Flag indicating whether sharing images is allowed. 
     */
    private static boolean canShare = true;
    
    /**
     * Flag used to indicate whether the set wallpaper option is pending. 
     * Used only for command-based wallpaper setting. 
     */
    private boolean wallpaperPending = false;
    
    /**
     * The position of the selected photo context menu item, relative to all photos in the gallery. 
     */
    private int selectedPosition;    
    
    /**
     * The position of the last object that was long-clicked.
     */
    private int lastPosition = -1; 

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    
    /**
     * The number of columns of thumbnails. 
     */
    private int columnCount = 0;

    /**
     * The RecyclerView containing image thumbnails.
     */
    protected RecyclerView recyclerView;

    /**
     * The LayoutManager responsible for organizing the photo thumbnails in the RecyclerView.
     */
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * The adapter for populating the RecylerView.
     */
    ThumbnailAdapter adapter;
    
    /**
     * The width and height of image thumbnails in the list or grid, in pixels. 
     */
    private int thumbnailSize = 0;

    /**
     * The layout mode: 0 is list, 1 is grid. 
     */
    private int layoutMode = 1;
    
    /**
     * The request code of the permission request, if one has been requested.
     * This is used to coordinate the currently-requested permission with permission being granted.
     */
    int permissionRequestCode;
    
    /* (non-Javadoc)
     * @see com.Obretec.WoodenHouse.NextDesignGeneration.AndromoActivity#getActivityTitleForAnalytics()
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery206325_activity_title);
    }
    
    /* (non-Javadoc)
     * @see com.Obretec.WoodenHouse.NextDesignGeneration.AndromoActivity#getActivityTypeForAnalytics()
     */
    @Override 
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    
    /* (non-Javadoc)
     * @see com.Obretec.WoodenHouse.NextDesignGeneration.AndromoActivity#getHandleCustomWindowColor()
     */
     @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.Obretec.WoodenHouse.NextDesignGeneration.AndromoActivity#getParentClassNamesArray()
     */
    @Override
    public String[] getParentClassNamesArray() {
        // Retrieve from resources.
        Resources resources = this.getResources();
        return resources.getStringArray(R.array.activity_000_classes);
    }
    
    /* (non-Javadoc)
     * @see com.Obretec.WoodenHouse.NextDesignGeneration.AndromoActivity#isDetailActivity()
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.Obretec.WoodenHouse.NextDesignGeneration.AndromoActivity#isParentReachable()
     */
    @Override
    protected boolean isParentReachable() {
        return Gallery206325.navigationHelper.isParentReachable(this, "material");
    }
    
    /* (non-Javadoc)
     * @see com.Obretec.WoodenHouse.NextDesignGeneration.AndromoActivity#isToolbarEnabled()
     */
    @Override
    protected boolean isToolbarEnabled() {
    	return true;
    }
    
    /* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The menu item id is not a resource id here. ThumbnailHolder.onCreateContextMenu stores
        // the adapter position in it. RecyclerView reports -1 (NO_POSITION) when the holder has no
        // current position.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            // If an invalid position is given, return normally. 
            // Context menu is not specific to this entry.
            return super.onContextItemSelected(item);
        }
        // Group ids must match those used in ThumbnailHolder.onCreateContextMenu: 1 is set as
        // wallpaper, 3 is share. Any other group falls through to the superclass.
        switch (item.getGroupId()) {
            case 1:
                if (!canSetWallpaper) {
                    return true;
                }
                // This code must equal the case in onRequestPermissionsResult. The position is
                // kept in a field because the permission result arrives later, in a separate
                // callback.
                this.permissionRequestCode = 2;
                // Save the item in the class
                selectedPosition = position;
                // If we don't have permission to write, request it.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Explain to the user why the permission is needed before requesting it.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Only the positive button lets the request proceed.
                                if (whichButton != DialogInterface.BUTTON_POSITIVE) {
                                    // Any other button only closes the dialog. No request is made
                                    // and the wallpaper is not set.
                                    return;
                                }
                                // The request code is read from the field when the button is
                                // clicked, not when the dialog is built.
                                ActivityCompat.requestPermissions(Gallery206325.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        };
                        android.support.v7.app.AlertDialog permissionDialog = new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, onClickListener)
                                .setNegativeButton(android.R.string.cancel, onClickListener)
                                .create();
                        permissionDialog.show();
                    }
                    else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(
                                this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                    // Permission request will be async, and the result handled by an override of onRequestPermissionResult()
                } else {
                    // Permission is already granted.
                    setAsWallpaper(selectedPosition);
                }
                return true;
            case 2:
                // This case is intentionally left blank. 
                break;
            case 3:
                if (!canShare) {
                    return true;
                }
                // Build the share Intent for the photo.
                Intent sharingIntent = null;
                if (canShare) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String photoPath = getPhotoPath(position);
                    // The photo is shared as a content URI naming the asset path, so no copy to
                    // external storage is needed for sharing. The authority must match the
                    // provider declared for this package, or receivers cannot open the stream.
                    if ("" != photoPath) {
                        // Deliver the image through the asset content provider.
                        intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.Obretec.WoodenHouse.NextDesignGeneration.provider.FileAssetProvider/"
                                        + photoPath));
                        sharingIntent = Intent.createChooser(intent, getString(R.string.share_using));
                    }
                }
                if (sharingIntent != null) {
                    startActivity(sharingIntent);
                }
                // True is returned even when no chooser was built, so the event is treated as
                // handled.
                return true;
            default:
                return super.onContextItemSelected(item);  
        }
        // If we pass a group match and do nothing
        // we should return true so other handlers aren't called.
        return true;
    }

     /* (non-Javadoc)
     * @see com.Obretec.WoodenHouse.NextDesignGeneration.AndromoActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register the wallpaper change receiver.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered for the whole life of the activity, not just while it is
        // visible. A wallpaper change reported while another screen is in front is still seen.
        // Every registration here must be matched by the unregister call in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        // The id is resolved only while it still has the -1 default.
        if (galleryId == -1) {
            galleryId = GalleryIdResolver.getGalleryId(this);
        }
           
        setToolbarTitle(R.string.Gallery206325_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Determine the size of the grid thumbnails.
            int maxGridColumnCount = 3;
            // Thumbnails start at a third of the shorter screen side, so at least three fit across
            // in either orientation. On a 1080x1920 screen this gives min(360, 640) = 360; on
            // 1920x1080 it gives min(640, 360) = 360.
            thumbnailSize = Math.min(display.getWidth() / maxGridColumnCount, display.getHeight() / maxGridColumnCount);
            // Determine the number of columns.
            columnCount = display.getWidth() / thumbnailSize;
            // Integer division drops any remainder, so compare with the exact quotient. If the
            // width is not filled, one more column is added. For 1920 / 360 = 5.33, columnCount
            // goes from 5 to 6; for 1080 / 360 = 3.0 it stays 3.
            if (columnCount < ((double) display.getWidth()) / thumbnailSize) {
                // If there is extra width, add one more to the column count. 
                columnCount++;
            }
            // Calculate the width of the views, based on column count.
            thumbnailSize = display.getWidth() / columnCount;
            
            // Improve performance if you know that changes in content do not change the layout size of the RecyclerView.
            recyclerView.setHasFixedSize(true);
            // Choose the layout manager for the layout mode.
            switch (this.layoutMode) {
                case 0 : // list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1 : // grid
                    // The grid uses the column count computed above, so layoutMode must be set
                    // before this point.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default :
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            
            // Specify an adapter.
            adapter = new ThumbnailAdapter(this, thumbnailSize, this);
            // Spacing is added only in grid mode. The list layout gets no decoration.
            if (this.layoutMode == 1) {
                // Add spacing decoration between grid items. 
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Add ad content, if enabled.
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adContainer);
    }

    /* (non-Javadoc)
     * @see com.Obretec.WoodenHouse.NextDesignGeneration.AndromoActivity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /* (non-Javadoc)
     * @see com.Obretec.WoodenHouse.NextDesignGeneration.AndromoActivity#onDelayedAdLoad()
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adContainer);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay together.
        unregisterReceiver(wallpaperReceiver);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
    */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            // This case must match permissionRequestCode set in onContextItemSelected. A cancelled
            // request delivers empty arrays. In that case, and on denial, nothing happens and no
            // message is shown.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, so set the selected photo as wallpaper.
                    setAsWallpaper(selectedPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /* (non-Javadoc)
    * @see android.app.Activity#onStop()
    */
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /* (non-Javadoc)
     * @see com.Obretec.WoodenHouse.NextDesignGeneration.AndromoActivity#setContentView()
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
    
    /**
     * Copies a photo asset to the Pictures folder, for the provided index position, 
     * so it can be set as the wallpaper from a gallery app.
     * @param position : index position to be copied
     * @param isWallpaper : whether the copy is named as a wallpaper
     * @return the file Uri of the file
     */
    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {
        File destinationFile;
        String baseName;
        String extension;
        // get an absolute path to the image
        String photoPath = getPhotoPath(position);
        if ("" != photoPath) {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                baseName = photoUri.getLastPathSegment();
                int index = baseName.lastIndexOf(".");
                extension = baseName.substring(index);
                // A wallpaper copy keeps the original extension but takes the base name
                // "wallpaper". For example, "photo.png" becomes "wallpaper.png", or
                // "wallpaper1.png" if that name is already taken.
                if (isWallpaper) {
                    if ((baseName == null) || ("".equals(baseName))) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                    else {
                        index = baseName.lastIndexOf(".");
                        extension = baseName.substring(index);
                        baseName = "wallpaper";
                    }
                }
                else {
                    if ((baseName == null) || ("".equals(baseName))) {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }
                
                // Copy the file to a filesystem location.
                // Is Pictures directory available? 
                File pictureDir;
                // getExternalStoragePublicDirectory exists from API level 8. Older devices build
                // the Pictures path by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Antique Wooden House Design");
                }
                else {
                    pictureDir = new File(Environment.getExternalStorageDirectory()
                    		+ File.separator
                    		+ "Pictures"
                            + File.separator
                            + "Antique Wooden House Design");
                }
                if (!pictureDir.exists()) {
                    // mkdirs also creates any missing parent folders.
                    pictureDir.mkdirs();
                }
                String pictureDirUri = pictureDir.getAbsolutePath();

                if (pictureDirUri != null) {
                    // Find a destination URI that does not already exist in the picture directory. 
                    pictureDirUri = uniqueFileUri(pictureDirUri, baseName, extension);
                }
                
                // File name and path available for image storage?
                if (pictureDirUri != null) {
                    // Obtain a File for the destination path.
                    destinationFile = null;
                    photoUri = Uri.parse(pictureDirUri);
                    if (photoUri != null) {
                        destinationFile = new File(photoUri.getPath());
                    }
                    // If found a destination, copy the file.
                    if (destinationFile != null) {
                        try {
                            // openFd works only for assets stored uncompressed in the package. A
                            // compressed asset throws an IOException here, which is handled in the
                            // catch below.
                            AssetFileDescriptor src = getResources().getAssets().openFd(photoPath);
                            copyAssetToFile(src, destinationFile);
                            // Register the copy with Android's MediaStore provider.
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                            sendBroadcast(mediaScanIntent);
                            // The destination URI is returned whether or not the copy succeeded.
                            // The return value alone does not show that the file exists.
                            return photoUri;
                        } catch (IOException exception) {
                            exception.printStackTrace();
                            return photoUri;
                        }                    
                    }
                }
            }
        }
        // Null is returned when the photo path is empty or no destination path could be formed.
        return null;
    }

    /**
     * Returns a file URI in the given directory for a file name that does not exist yet,
     * adding a number to the base name when needed.
     * @param directoryName : directory to look in
     * @param baseName : file name without extension
     * @param extension : file extension, including the dot
     * @return the file URI string
     */
    private static String uniqueFileUri(String directoryName, String baseName, String extension) {
        String incrementalFileName = baseName + extension;
        File file = new File(directoryName, incrementalFileName);
        int i = 0;
        // Numbers are tried from 1 upward until a free name is found. For example,
        // "wallpaper.jpg", then "wallpaper1.jpg", then "wallpaper2.jpg". Existing files are never
        // overwritten.
        while (file.exists()) {
            // Increment for next additive string.
            i++;
            incrementalFileName = baseName + i + extension;
            file = new File(directoryName, incrementalFileName);
        }
        // The result is a URI string, not a path. Callers parse it and take getPath to get back to
        // the file.
        return "file://" + directoryName + File.separator + incrementalFileName;
    }

    /**
     * Reads the file from the provided asset file descriptor, and writes
     * the file to the provided file.
     * @param src : the asset to read
     * @param dest : the file to write
     * @throws IOException
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(src.createInputStream());
            byte[] buffer = new byte[8192];
            out = new BufferedOutputStream(new FileOutputStream(dest)); // only create the file after the createInputStream call succeeds
            int read;
            // read returns -1 only at end of stream. Only the bytes actually read are written, so
            // a short final block is copied exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            // The exception is rethrown after logging, so the caller decides how a failed copy is
            // handled.
            throw exception;
        } finally {
            // The input is closed before the output. Closing the buffered output flushes the last
            // buffered bytes to the file.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                throw exception;
            }
        }
    }
    
    /**
     * Returns the filename path for the item in the gallery at the given position, relative to the application's assets folder.
     * This retrieves results from an array defined in the application resources.
     * @param position : The index of the picture in the gallery.
     * @return : The path of the asset relative to the application's assets folder. Returns blank string if the file name is blank.
     */
    private String getPhotoPath(int position) {
        // Get the array of photo file names from resources.
        Resources resources = getResources();
        // This array is indexed with adapter positions, but the adapter counts items from
        // Gallery206325_photo_index_files. Both arrays must have the same length and order, or the
        // wrong photo is used. A position past the end throws ArrayIndexOutOfBoundsException.
        int photoFilesResID = R.array.Gallery206325_photo_files; 
        String[] photoFiles = resources.getStringArray(photoFilesResID);
        if (photoFiles[position] =="") {
            return "";
        }
        // This prefix must stay identical to the one in ThumbnailAdapter.onBindViewHolder, so a
        // thumbnail and its full photo resolve to the same asset folder.
        String filePath = "Gallery206325/gallery_991017_811309_206325/"
                + photoFiles[position];  // this is the location in the assets folder.
        return filePath;
    }
    
    /**
     * Sets the given clicked item as the wallpaper. 
     * @param position : the position of the "set as wallpaper" context menu item that was clicked.
     */
    private void setAsWallpaper(int position) {
        if (!canSetWallpaper) {
            return;
        }
        // Direct setting through WallpaperManager is used only below Gingerbread, when no chooser
        // is available. Otherwise the photo is first copied out and offered through
        // ACTION_ATTACH_DATA.
        boolean commandWallpaperSet = (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.canUseChooser();
        if (!commandWallpaperSet && this.canSetWallpaper) {
            // get an absolute path to the image
            String photoPath = getPhotoPath(position);
            if ("" != photoPath) {
                // Copy photo from asset folder to external directory. 
                Uri photoUri = copyPhotoToPictures(position, this.canSetWallpaper);
                
                File imageFile = new File(photoUri.getPath());
                String imageFileUri = imageFile.getAbsolutePath();
                Uri contentUri = null;

                // Query for file and return cursor for path, if a record exists.
                Cursor cursor = null;
                String[] projection = {MediaStore.Images.Media._ID};
                // Match on the file path
                String selection = MediaStore.Images.Media.DATA + "=? ";
                // Match on the image absolute path
                String[] selectionArgs = new String[]{imageFileUri};
                // MediaStore is looked up by absolute file path. An existing record is reused, so
                // repeated requests for the same file do not add duplicate entries.
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Take the first entry matching this file path.
                    int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int id = cursor.getInt(idColumnIndex);
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (imageFile.exists()) {
                    // This is the path --> file association. If that relationship doesn't exist, create it!
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, imageFileUri);
                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (contentUri != null) {
                    // If we have a content URI, offer it to be set as the wallpaper.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write grants let the chosen app open the MediaStore URI without
                    // holding storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                        return;
                    } 
                    catch (ActivityNotFoundException exception) {
                        // The fallbacks run in order: the ACTION_ATTACH_DATA chooser, then the
                        // system wallpaper picker, then setting the stream directly.
                        if (WallpaperHelper.hasWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(this);
                            return;
                        }
                        // Try command-based wallpaper set
                        try {
                            if ("" != photoPath) {
                                try {
                                    // The flag is raised before setStream, so the change broadcast
                                    // that follows finds it set. On failure it is lowered again,
                                    // so a later unrelated change shows no toast.
                                    wallpaperPending = true;
                                    // Set the image directly as the wallpaper.
                                    try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ignored) {
                            // Nothing more can be done.
                        }
                        return;
                    }
                }
            }
        }
        // Nothing happens on the chooser path when no content URI was obtained. The method ends
        // here without feedback.
        if (commandWallpaperSet) {
            // get an absolute path to the image
            String photoPath = getPhotoPath(position);
            if ("" != photoPath) {
                try {
                    wallpaperPending = true;
                    // Set the image directly as the wallpaper.
                    try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    /**
     * Broadcast receiver for listening to wallpaper change intents.
     *
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The success toast appears only for changes started by the direct setStream path,
            // which sets wallpaperPending. Changes made through the chooser or picker leave the
            // flag false and show nothing.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Receiver for responding to the onPhotoClick event for this Activity
     * @param index : Index of the photo selected.
     */
     @Override
    public final void openPhotoDetail(int index) {
        try {
            // The detail activity is looked up by name. If the class is absent, the click does
            // nothing.
            Class contentClass = Class.forName("com.Obretec.WoodenHouse.NextDesignGeneration.Gallery206325_Content");
            Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking
            // another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Pass the index of the thumbnail image. 
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            // The detail activity is not available.
        }
    }

     /**
      * Adapter creating the List and Grid items on demand. 
      * The views are thumbnails of each photo in the photoFiles list.
      */
     public static final class ThumbnailAdapter extends RecyclerView.Adapter {

         /**
          * Instance of the image loader responsible for loading images in the list/grid.
          */
         private ImageLoader imageLoader = null;
         private PhotoClickListener listener;
         
         /**
          * The file names of all thumbnails in the gallery.
          * This list is the length of the number of images in the gallery. 
          */
         String[] photoFiles;
         
         /**
          * The resource address of the photo file array.
          */
         int photoFilesResId = R.array.Gallery206325_photo_index_files;
         /**
          * The height and width of the thumbnails.
          */
         private int thumbnailSize;

         /**
          * The inflater used to load views from resources.
          */
         private final LayoutInflater inflater;
         
         /**
          * The {@link Resources} instance, retrieved from the Context. 
          */
         Resources resources;
         
         /**
          * The constructor requires a Context, the thumbnail size and the click listener.
          * @param context : The context ordinarily provided by the Activity. 
          *                  This is used to create the image loader and get Resources.
          */
         public ThumbnailAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
             this.inflater = LayoutInflater.from(context);
             imageLoader = ImageLoader.getInstance(context);
             
             resources = context.getResources();
             // This array sets the item count. Item positions are later passed to getPhotoPath,
             // which reads a different array.
             photoFiles = resources.getStringArray(photoFilesResId);
             this.thumbnailSize = thumbnailSize;
             this.listener = listener;
         }         
         
         @Override
         public final int getItemCount() {
            return photoFiles.length;
         }
         
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String photoPath = "Gallery206325/gallery_991017_811309_206325/" + photoFiles[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, photoPath);
                // The tag holds the path this view is waiting for. When a drawable is returned at
                // once, it is shown and the tag cleared. Otherwise the tag stays set while
                // imageLoadCallback is pending.
                thumbnailHolder.thumbnail.setTag(photoPath);
                BitmapDrawable bitmap = imageLoader.loadDrawable(photoPath, imageLoadCallback);
                if (bitmap != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bitmap);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
         }

         @Override
         public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
             // create a new view
             View gridEntryLayout = LayoutInflater.from(parent.getContext())
                                             .inflate(R.layout.index_grid_entry, parent, false);
             // set the view's size
             return new ThumbnailHolder(gridEntryLayout, thumbnailSize, listener);
         }

         /**
          * Provide a reference to the views for each data item.
          * Each data item is just an image.
          */
         public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
             
             ImageView thumbnail = null;
             private PhotoClickListener listener;
             /**
              * The constructor for the holder requires the view.
              * It will find the image view used to display the photo.
              * @param gridEntryLayout - the view that uses the resource file "index_grid_entry.xml" as its layout.
              */
             public ThumbnailHolder(View gridEntryLayout, int thumbnailSize, PhotoClickListener listener) {
                 // Define click listener for Entry
                 super(gridEntryLayout);
                 this.listener = listener;
                 gridEntryLayout.setOnClickListener(this);
                 // The flags are static and read when the holder is created. With both false, no
                 // context menu is ever offered.
                 if (Gallery206325.canSetWallpaper || Gallery206325.canShare) {
                     gridEntryLayout.setOnCreateContextMenuListener(this);
                 }
                 // We need to acquire the image views and set the layout parameters.
                 this.thumbnail = gridEntryLayout.findViewById(R.id.thumbnail);
                 // Set the view width and height.
                 if (thumbnail != null) {
                    // Width and height are equal, so every thumbnail is a square of the size
                    // computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));  // this determines the size of the view.
                 }
             }

             @Override
             public final void onClick(View view) {
                 if (listener != null) {
                     // During layout changes getAdapterPosition can be -1. That value is passed on
                     // to openPhotoDetail unchanged.
                     int position = getAdapterPosition();
                     listener.openPhotoDetail(position);
                 }
             }
              
             @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                 // Get the item for adding the menu entry.
                 int position = getAdapterPosition();
                 menu.setHeaderTitle(R.string.photo_context_menu_title);
                 if (Gallery206325.canSetWallpaper) {
                     // Group 1 is the wallpaper action in onContextItemSelected. It is listed only
                     // while canSetWallpaper is true.
                     menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                 }
                 if (Gallery206325.canShare) {
                     // Group 3 is the share action in onContextItemSelected.
                     menu.add(3, position, 0, R.string.photo_context_menu_share);
                 }
            }
         }
     }
}
