/*
 * Reads the level id from the intent extra and fills two views from it. The label is
 * levelLabelPrefix, " # " and the id. The image is the asset made of the fixed prefix, imageSet,
 * the id and ".jpg", so id "5" loads ndicd2t1xwf235.jpg.
 */
package com.evvito.rlcraft_mod_dragons_pe;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Last screen of a level, opened by AdLoadingActivity. It shows the level it was opened for: its
 * label, worded as in the level list, and its image from set "3".
 */
public class DetailActivity extends AppCompatActivity {

    String imageSet = "3";
    String imageCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // When the extra is missing, imageCode is null and appears as "null" in both the label and
        // the file name.
        imageCode = getIntent().getStringExtra("Urwhpk9vsyg");
        TextView levelLabel = findViewById(R.id.levelLabel);
        levelLabel.setText(getString(R.string.levelLabelPrefix) + " # " + imageCode);
        ImageView imageView = findViewById(R.id.previewImage);
        imageView.setImageBitmap(AdLoadingActivity.loadBitmapFromAssets(this, "Whzw2y1f3i/ndicd2t1xwf2"+imageSet+imageCode+".jpg"));
    }
}
