/*
 * Lets the user pick English or Nepali, stores the choice in private shared preferences and
 * applies it before opening MainActivity. On each start onCreate reloads the stored code and
 * passes it to setLocale. A non-empty code applies the locale, opens the home screen and finishes
 * this activity, so the chooser is only shown while nothing has been saved. The preferences and
 * editor are static, which lets the static saveLocale write through them.
 */
package com.obrolin.unionlife.language;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.obrolin.unionlife.R;
import com.obrolin.unionlife.home.MainActivity;

import java.util.Locale;

public class LanguageSelectActivity extends AppCompatActivity {

    Button mSelect;
    private RadioButton english, nepali;
    private RadioGroup mRadio;
    /**
     * These are set only in onCreate, so saveLocale depends on onCreate having run first.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static final String Locale_Preference = "Locale Preference";
    private static final String Locale_KeyValue = "Saved Locale";
    private static Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);

        mSelect = findViewById(R.id.selectlanguage);
        english = findViewById(R.id.english);
        nepali = findViewById(R.id.nepali);
        mRadio = findViewById(R.id.languageOptions);

        sharedPreferences = getSharedPreferences(Locale_Preference, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Must follow the editor setup, because a saved code goes through setLocale and then
        // saveLocale, which writes through the editor.
        loadLocale();

        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //get selected radio buttons's id
                int selected = mRadio.getCheckedRadioButtonId();
                // Stays "en" when no button is checked: getCheckedRadioButtonId then returns -1
                // and no case matches.
                String lang = "en";
                switch (selected){
                    case R.id.english:
                        lang = "en";
                        break;
                    case R.id.nepali:
                        lang = "ne";
                        break;
                }
                setLocale(lang);
            }
        });
    }

    public void setLocale(String lang){
        // An empty code is what loadLocale gets when nothing is stored, and returning here keeps
        // the chooser on screen.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration configuration = new Configuration();
        configuration.locale = myLocale;
        // The base context's resources are updated so the next activity inflates its strings in
        // the chosen language.
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        startActivity(new Intent(this, MainActivity.class));
        // The chooser is done once a language applies, so back from the home leaves the app.
        finish();
    }

    public static void saveLocale(String lang){
        editor.putString(Locale_KeyValue, lang);
        editor.commit();
    }

    //load locale from shared preferences
    public void loadLocale(){
        String lang = sharedPreferences.getString(Locale_KeyValue, "");
        setLocale(lang);
    }
}
