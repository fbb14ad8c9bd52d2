/*
 * Shows one product's detail screen. It reads the cached product list, finds the entry whose
 * position matches the intent extra, and fills the image, title and an HTML description from that
 * entry.
 */
package com.obrolin.unionlife.products;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obrolin.unionlife.R;
import com.obrolin.unionlife.helper.Constant;
import com.obrolin.unionlife.pojo.ProductDetailModel;

import java.util.List;

public class ProductDetailActivity extends AppCompatActivity {

    WebView mDescription;
    ImageView mImage;
    TextView mProductName;

    List<ProductDetailModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // Without a position extra this is 0, so the entry with position 0 is the one shown.
        int position = getIntent().getIntExtra("position", 0);

        mImage = findViewById(R.id.detail_image);
        mDescription = findViewById(R.id.web_view_description);
        mProductName = findViewById(R.id.product_name);

        try {
            // Any read or cast failure is only logged, which leaves list null, so the early return
            // below leaves the views empty.
            list = (List<ProductDetailModel>) Constant.readCachedFile(this, "product_detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            return;
        }
        // Every entry is checked, so if two entries share the position, the later one's content
        // replaces the earlier one's.
        for (ProductDetailModel productDetailModel : list) {
            if (position == productDetailModel.getPosition()) {
                Glide.with(this)
                        .load(productDetailModel.getRectangle_image())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mImage);
                mProductName.setText(productDetailModel.getTitle());
                String mimeType = "text/html; charset=utf-8";
                String encoding = "UTF-8";

                // Wraps the description in a full HTML page that declares UTF-8, so the WebView
                // gets a complete document with its character set stated.
                String finaldata ="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body style=\"font-size:;\">"+productDetailModel.getDescription()+"</body></html>";
                mDescription.loadData(finaldata, mimeType, encoding);
            }
        }

    }
}
