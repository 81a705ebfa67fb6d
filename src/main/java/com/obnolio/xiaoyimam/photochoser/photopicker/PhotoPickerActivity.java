/*
 * Lets the user choose pictures from shared storage and returns their paths. onCreate reads the
 * mode, limit and preselected paths from the intent and builds the top bar. It then fills photos
 * by walking both public folders and sorts the list. PhotoAdapter draws the grid from photos and
 * marks each cell whose absolute path is in selected. Taps go to onPhotoClick, which either starts
 * the crop screen or edits selected. Every exit that carries data goes through finishWith.
 */
package com.obnolio.xiaoyimam.photochoser.photopicker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.view.SetHeadActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * The in-app picture selector: a grid of the image files under the DCIM and Pictures folders,
 * newest first. Single mode (0) sends the tapped picture through the crop screen and returns the
 * cropped file; multi mode (1) toggles up to the maximum and returns them on "完成". The paths go
 * back under "select_result" with RESULT_OK; back leaves with RESULT_CANCELED.
 */
public class PhotoPickerActivity extends AppCompatActivity {

    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /**
     * EXTRA_RESULT carries the single path sent to the crop screen, the list the crop screen sends
     * back, and the paths this screen returns.
     */
    public static final String EXTRA_RESULT = "select_result";

    private static final int REQUEST_CROP = 1;
    /**
     * SetHeadActivity's result code for a saved crop.
     */
    private static final int RESULT_CROPPED = 3;

    /**
     * Checked against lowercased file names, so IMG_1.JPG matches .jpg.
     */
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * photos is filled once in onCreate, and the same index serves both the grid cells and item
     * clicks. selected holds absolute paths, the form the adapter and onPhotoClick compare
     * against.
     */
    private final ArrayList<File> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean multi;
    private int maxCount;
    private int itemSize;
    private TextView doneView;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopickeractivity);
        // A missing mode extra reads as 1, so the default is multi. Any value other than 1, not
        // just 0, gives single mode.
        multi = getIntent().getIntExtra(EXTRA_SELECT_MODE, 1) == 1;
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> defaults = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // Preselected paths are used only in multi mode; in single mode selected stays empty.
        if (multi && defaults != null) {
            selected.addAll(defaults);
        }

        MultipleTopBar topBar = (MultipleTopBar) findViewById(R.id.top_bar);
        topBar.getTitleView().setText("选择图片");
        topBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneView = topBar.getRightTxtView();
        doneView.setVisibility(multi ? View.VISIBLE : View.GONE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap does nothing, which matches the grey colour
                // updateDone gives the label.
                if (!selected.isEmpty()) {
                    finishWith(selected);
                }
            }
        });
        // Must run after doneView is assigned. With no defaults and no count extra it shows
        // 完成(0/9) in grey.
        updateDone();

        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // Sorts by lastModified, newest first. If b is newer, diff is positive and a sorts after
        // b. The long difference is reduced to -1, 0 or 1, because casting a large difference to
        // int could flip its sign.
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long diff = b.lastModified() - a.lastModified();
                return diff > 0 ? 1 : diff < 0 ? -1 : 0;
            }
        });

        // Three square columns with 2dp gaps.
        int spacing = MiscUtils.dip2px(2);
        // If spacing comes to 6px on a 1080px-wide screen, each cell is (1080 - 12) / 3 = 356px
        // square.
        itemSize = (getResources().getDisplayMetrics().widthPixels - spacing * 2) / 3;
        GridView grid = (GridView) findViewById(R.id.photo_picker_grid);
        // The grid shows the empty view when photos has no entries, for example when both folders
        // are missing or hold no matching files.
        grid.setEmptyView(findViewById(R.id.photo_picker_empty));
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPhotoClick(photos.get(position).getAbsolutePath());
            }
        });
    }

    /**
     * Adds the image files under dir, skipping hidden files and folders (thumbnails).
     */
    private void collect(File dir) {
        // listFiles gives null for a folder that is missing or can't be listed; such a folder is
        // skipped.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                // Recurses into every visible subfolder with no depth limit. Hidden folders were
                // already skipped above.
                collect(file);
            } else {
                for (String suffix : IMAGE_SUFFIXES) {
                    if (name.endsWith(suffix)) {
                        photos.add(file);
                        // Stops at the first matching suffix, so each file is added once.
                        break;
                    }
                }
            }
        }
    }

    private void onPhotoClick(String path) {
        if (!multi) {
            // Single mode skips selected and hands the path to SetHeadActivity as a one-item list
            // under EXTRA_RESULT.
            ArrayList<String> input = new ArrayList<>();
            input.add(path);
            Intent intent = new Intent(this, SetHeadActivity.class);
            intent.putStringArrayListExtra(EXTRA_RESULT, input);
            startActivityForResult(intent, REQUEST_CROP);
        } else if (selected.contains(path)) {
            selected.remove(path);
            updateDone();
            // notifyDataSetChanged redraws the check badges of all visible cells.
            adapter.notifyDataSetChanged();
        } else if (selected.size() >= maxCount) {
            MiscUtils.alert("最多只能选择" + maxCount + "张图片");
        } else {
            selected.add(path);
            updateDone();
            adapter.notifyDataSetChanged();
        }
    }

    private void updateDone() {
        doneView.setText("完成(" + selected.size() + "/" + maxCount + ")");
        // Grey while nothing is selected, accent colour once at least one path is chosen.
        doneView.setTextColor(selected.isEmpty() ? Color.parseColor("#AAAAAA") : Color.parseColor("#D8436F"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop stays in the grid so another picture can be chosen.
        if (requestCode == REQUEST_CROP && resultCode == RESULT_CROPPED && data != null) {
            ArrayList<String> cropped = data.getStringArrayListExtra(EXTRA_RESULT);
            // An empty or missing list also leaves the grid open.
            if (cropped != null && !cropped.isEmpty()) {
                finishWith(cropped);
            }
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        // In multi mode this is the selected list itself, including any preselected paths still
        // checked.
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public File getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.photo_picker_item, parent, false);
                // Size is set only on newly inflated cells, since recycled cells already carry it.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.photo_picker_item_image);
            TextView check = (TextView) convertView.findViewById(R.id.photo_picker_item_check);
            File file = getItem(position);
            // override makes Glide decode at cell size, and centerCrop fills the square cell.
            Glide.with(PhotoPickerActivity.this).load(file).override(itemSize, itemSize).centerCrop().into(image);
            boolean isSelected = selected.contains(file.getAbsolutePath());
            // The badge is hidden in single mode, where a tap goes straight to cropping.
            check.setVisibility(multi ? View.VISIBLE : View.GONE);
            check.setText(isSelected ? "✓" : "");
            check.setBackgroundColor(isSelected ? Color.parseColor("#D8436F") : Color.parseColor("#66000000"));
            // Dims a selected picture under a translucent black filter; unselected cells are
            // cleared back to transparent, which recycled cells need.
            image.setColorFilter(isSelected ? Color.parseColor("#66000000") : Color.TRANSPARENT);
            return convertView;
        }
    }
}
