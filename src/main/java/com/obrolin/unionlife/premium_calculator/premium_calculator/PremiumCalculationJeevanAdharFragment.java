/*
 * Collects an applicant's entry age, sum assured, policy term, payment mode, occupation and
 * optional riders, then computes and shows a net premium from rate tables read through Realm. Age
 * comes either from a spinner of allowed ages or from a date picker. The age chosen decides
 * whether the under-16 child benefits or the adult rider section is shown, and for some plans
 * which policy terms are offered. The Realm instance opened in onCreateView serves every product,
 * occupation, premium, discount and benefit rate query until onDestroyView closes it. On each
 * calculate click the form is validated, then calculatePlanSpecificPremium fills
 * premiumCalculationData step by step, with later amounts reading earlier ones, and a card shows
 * the result.
 */
package com.obrolin.unionlife.premium_calculator.premium_calculator;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dd.processbutton.iml.ActionProcessButton;
import com.desarrollodroide.libraryfragmenttransactionextended.SlidingRelativeLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.obrolin.unionlife.R;
import com.obrolin.unionlife.premium_calculator.CalculatorActivity;
import com.obrolin.unionlife.premium_calculator.adapter.DetailAdapter;
import com.obrolin.unionlife.premium_calculator.data_model.BenefitRateModel;
import com.obrolin.unionlife.premium_calculator.data_model.DetailModel;
import com.obrolin.unionlife.premium_calculator.data_model.DiscountSAModel;
import com.obrolin.unionlife.premium_calculator.data_model.OccupationRateModel;
import com.obrolin.unionlife.premium_calculator.data_model.PaymentModel;
import com.obrolin.unionlife.premium_calculator.data_model.PremiumCalculationModel;
import com.obrolin.unionlife.premium_calculator.data_model.PremiumRateModel;
import com.obrolin.unionlife.premium_calculator.data_model.ProductDetailModel;
import com.obrolin.unionlife.premium_calculator.misc.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ua.org.pritavia.zvalidations.Field;
import ua.org.pritavia.zvalidations.Form;
import ua.org.pritavia.zvalidations.validations.IsGreaterOrLess;
import ua.org.pritavia.zvalidations.validations.NotEmpty;

/**
 * The overridden calculate methods are the steps of PremiumCalculations;
 * calculatePlanSpecificPremium calls them in a fixed order and stores each result in
 * premiumCalculationData before the next step reads it.
 */
public class PremiumCalculationJeevanAdharFragment extends Fragment implements PremiumCalculations {

    private String fragmentTitle = null;
    private String chosenPlan = null;
    private ProductDetailModel insurancePlanDetail = null;
    private String occupation_Id = null;
    private String chosenPolicyTerm= null;
    /**
     * Stays "none" until a rider spinner entry past the placeholder is picked;
     * calculateRiderBenefitAmount and the occupation step only react to "ADB" and "ADB/PWB/MIB".
     */
    private String chosenRiderBenefit = "none";
    /**
     * minage and maxage bound the age spinner and come from the fragment arguments; age holds the
     * latest spinner age or the picker age accepted by choose_dob.
     */
    int minage, maxage, age;

    @BindView(R.id.parent_layout) SlidingRelativeLayout parentLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.et_proposer_age)
    EditText proposer_age;
    @BindView(R.id.et_age)
    TextView etAGE;
    @BindView(R.id.et_agee)
    Spinner agespinner;
    @BindView(R.id.spinner_paying_mode) Spinner payingModeSpinner;
    @BindView(R.id.spinner_occupation) Spinner occupationSpinner;
    @BindView(R.id.spinner_policy_term) Spinner policyTermSpinner;
    @BindView(R.id.et_sum_assured) EditText sum_assured;
    @BindView(R.id.btn_calculate) ActionProcessButton calculate;
    @BindView(R.id.tv_netPremium) TextView tv_netPremium;
    @BindView(R.id.cv_netPremium) CardView cv_netPremium;
    RecyclerView recyclerView;
    @BindView(R.id.spinner_benefit)
    Spinner riderBenefitSpinner;
    @BindView(R.id.spinner_premium_paying_term)
    TextView premiumPayingTermtv;

    @BindView(R.id.benefits)
    LinearLayout benefitsChildren;
    @BindView(R.id.benefits2)
    LinearLayout benefitsRider;
    @BindView(R.id.textInput_proposer)
    TextInputLayout textInputProposer;
    @BindView(R.id.occupationLabel)
    TextView occupationLabel;
    @BindView(R.id.policyTermLabel)
    TextView policyTermLabel;
    @BindView(R.id.payingModeLabel)
    TextView payingModeLabel;

    @BindView(R.id.chkbox_PWB)     CheckBox chkbox_PWB;
    @BindView(R.id.chkbox_MIB)     CheckBox chkbox_MIB;
    @BindView(R.id.chkbox_ci)     CheckBox chkbox_ci;
    @BindView(R.id.cibenefits)
    LinearLayout cibenefit;
    @BindView(R.id.et_cibenefit)     EditText ci;
    @BindView(R.id.et_dob)
    TextView etDOB;
    @BindView(R.id.btn_choose_dob) Button choose_dob;
    @BindView(R.id.dob_picker) DatePicker dob;
    @BindView(R.id.dobbtn) RadioButton dobbtn;
    @BindView(R.id.agebtn) RadioButton agebtn;
    @BindView(R.id.doblinear)
    LinearLayout doblinear;
    @BindView(R.id.agelinear) LinearLayout agelinear;
    @BindView(R.id.ageradio) RadioGroup ageradio;
    @BindView(R.id.agecard) CardView agecard;

    /**
     * Feeds agespinner with every whole age from minage to maxage inclusive.
     */
    private ArrayAdapter ageAdapter;

    DetailAdapter detailAdapter;
    /**
     * Holds the single DetailModel built in onCreate, so the recycler view shows one row of plan
     * limits.
     */
    List<DetailModel> detailModelList = new ArrayList<>();

    /**
     * True once the age radio button is clicked; while false, every age read uses the date picker
     * through calculateAge instead of the age field.
     */
    Boolean isAge = false;

    private Realm realm;
    /**
     * Reused by each spinner that gets new entries, so it only refers to the adapter assigned most
     * recently.
     */
    private ArrayAdapter adapter;
    private int payingModeSelectedPosition = 0;
    private int occupationSelectedPosition = 0;
    /**
     * Nothing in this class reassigns these, so the mode rate stays 0 and the divider stays 1, and
     * periodic amounts equal annual ones.
     */
    private int paymentModeRate = 0, paymentModeDivider = 1;
    private int policyTermSelectedPosition = 0;
    /**
     * True while the date picker is open; both DOB click handlers flip it so that one click opens
     * the picker and the next one commits it.
     */
    private boolean toggle = false;

    /**
     * Cleared on each calculate click and refilled in order by calculatePlanSpecificPremium, so
     * nothing from an earlier run leaks into a new total.
     */
    private PremiumCalculationModel premiumCalculationData = new PremiumCalculationModel();

    /**
     * All limits are passed as strings; onCreate parses minage and maxage as integers, so both
     * must be numeric or parseInt throws there, since their default is an empty string.
     */
    public static PremiumCalculationJeevanAdharFragment newInstance(String fragTitle, String code, String minage, String maxage,
                                                                    String minSa, String maxTerm) {
        PremiumCalculationJeevanAdharFragment fragment = new PremiumCalculationJeevanAdharFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentTitle", fragTitle);
        bundle.putString("chosenPlan", code);
        bundle.putString("minAge", minage);
        bundle.putString("maxAge", maxage);
        bundle.putString("minSum", minSa);
        bundle.putString("maxTerm", maxTerm);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentTitle = getArguments().getString("fragmentTitle", getString(R.string.app_name));
        chosenPlan = getArguments().getString("chosenPlan", "");

        String minAge = getArguments().getString("minAge", "");
        String maxAge = getArguments().getString("maxAge", "");
        String minSum = getArguments().getString("minSum", "");
        String maxTerm = getArguments().getString("maxTerm", "");
        // These bounds must exist before onCreateView builds the age spinner list from them.
        minage = Integer.parseInt(minAge);
        maxage = Integer.parseInt(maxAge);
        detailModelList.add(new DetailModel(minAge, maxAge, minSum, maxTerm));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opened here and closed in onDestroyView, so queries are only valid while the view
        // exists.
        realm = Realm.getDefaultInstance();
        View rootView = inflater.inflate(R.layout.fragment_premium_calculation_jap, container, false);
        ButterKnife.bind(this, rootView);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(manager);
        detailAdapter = new DetailAdapter(detailModelList, getActivity());
        recyclerView.setAdapter(detailAdapter);
        agebtn.setOnClickListener(first_radio_listener);
        dobbtn.setOnClickListener(second_radio_listener);

        List<String> ages = new ArrayList<>();

        // Checking CI pre-fills the amount with the plan minimum sum assured, which needs
        // insurancePlanDetail from onActivityCreated to be loaded; unchecking zeroes and locks the
        // field so no CI sum is picked up.
        chkbox_ci.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked){
                    ci.setText(insurancePlanDetail.getMin_sum_assured());
                    ci.setEnabled(true);
                }
                else {
                    ci.setText("0");
                    ci.setEnabled(false);
                }
            }
        });

        // For example minage 18 and maxage 60 give 43 entries, "18" through "60".
        for(int i=minage; i<=maxage; i++){
            ages.add(String.valueOf(i));
        }
        // The row layout must be a TextView, because the selection listener casts the selected
        // view to one.
        ageAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.orderitem, ages);
        agespinner.setAdapter(ageAdapter);
        // Each age choice redraws the sections for that age: under 16 shows the child benefits and
        // the proposer age field, otherwise the adult riders; CI is cleared either way.
        agespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view;

                etAGE.setText(String.format(Locale.US, "(Age : %s)", tv.getText().toString()));
                // The value comes from the spinner row text, so it is one of minage..maxage.
                age = Integer.parseInt(tv.getText().toString());
                if (age< 16){
                    benefitsChildren.setVisibility(View.VISIBLE);
                    benefitsRider.setVisibility(View.GONE);
                    textInputProposer.setVisibility(View.VISIBLE);
                    ci.setText("0");
                    chkbox_ci.setChecked(false);
                    cibenefit.setVisibility(View.GONE);
                }
                else {
                    textInputProposer.setVisibility(View.GONE);
                    benefitsRider.setVisibility(View.VISIBLE);
                    benefitsChildren.setVisibility(View.GONE);
                    cibenefit.setVisibility(View.GONE);
                    ci.setText("0");
                    chkbox_ci.setChecked(false);
                    if (chosenPolicyTerm!=null) {
                        if (Integer.parseInt(chosenPolicyTerm) >= 5) {
                            cibenefit.setVisibility(View.GONE);

                        } else {
                            cibenefit.setVisibility(View.GONE);
                        }
                    }
                    else {
                        cibenefit.setVisibility(View.GONE);
                    }
                }
                // The policy term list is rebuilt after age changes because plan "E" derives its
                // longest term from the age; the new adapter resets the term choice to the
                // placeholder.
                setPolicyTerm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Caps the picker at the current time so no future birth date can be picked.
        dob.setMaxDate(System.currentTimeMillis());
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the process button's busy state and blocks repeat clicks while this run
                // lasts.
                premiumCalculationData.reset();
                calculate.setProgress(1);
                calculate.setEnabled(false);
                tv_netPremium.setText("Rs.");
                if (validateForm()) {
                    double premium = calculatePlanSpecificPremium();
                    cv_netPremium.setVisibility(View.VISIBLE);
                    // Two decimals in US format, for example 19600.5 shows as "Rs. 19600.50".
                    tv_netPremium.setText(String.format(Locale.US, "Rs. %.2f", premium));
                    // Posted so the scroll runs after the newly visible card has been laid out;
                    // scrolling at once could stop short of it.
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    calculate.setProgress(0);
                    calculate.setEnabled(true);
                } else {
                    // Shows the button's error state, then after 1200 ms returns it to normal and
                    // enables it again so the user can retry.
                    calculate.setProgress(-1);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            calculate.setProgress(0);
                            calculate.setEnabled(true);
                        }
                    }, 1200);
                }

            }
        });
        etDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!toggle) {
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                } else {
                    // Closing here commits the picked date through choose_dob, whose click also
                    // hides the picker and flips the toggle.
                    choose_dob.performClick();
                    return;
                }
                toggle = !toggle;

            }

        });
        choose_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First click opens the picker; the next click closes it and commits the picked
                // date.
                if (!toggle) {
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                } else {
                    dob.setVisibility(View.GONE);
                    choose_dob.setText("CHOOSE DOB");
                    // DatePicker months start at zero, hence the +1; for example year 1990, month
                    // 4, day 7 prints "DOB : 1990-05-07". This text also marks a date as chosen,
                    // which validateAge checks.
                    etDOB.setText(String.format(Locale.US, "DOB : %d-%02d-%02d\n(Age : %d)", dob.getYear(),
                            (dob.getMonth() + 1), dob.getDayOfMonth(), calculateAge()));

                    // Only an age inside the plan's entry range is stored and allowed to change
                    // the visible sections; otherwise the field shows the allowed range and the
                    // earlier age stays.
                    if (validateAge()) {
                        age = calculateAge();
                        if (calculateAge() < 16){
                            benefitsChildren.setVisibility(View.VISIBLE);
                            benefitsRider.setVisibility(View.GONE);
                            textInputProposer.setVisibility(View.VISIBLE);
                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                            cibenefit.setVisibility(View.GONE);
                        }
                        else {
                            textInputProposer.setVisibility(View.GONE);
                            benefitsRider.setVisibility(View.VISIBLE);
                            benefitsChildren.setVisibility(View.GONE);
                            cibenefit.setVisibility(View.GONE);
                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                            if (chosenPolicyTerm!=null) {
                                if (Integer.parseInt(chosenPolicyTerm) >= 5) {
                                    cibenefit.setVisibility(View.GONE);

                                } else {
                                    cibenefit.setVisibility(View.GONE);
                                }
                            }
                            else {
                                cibenefit.setVisibility(View.GONE);
                            }
                        }
                        setPolicyTerm();
                        etDOB.setError(null);
                    } else {
                        etDOB.requestFocus();
                        etDOB.setError(String.format("Age should be between %s and %s",
                                insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                    }
                }
                // Flipped in both branches, so the open and committed states alternate.
                toggle = !toggle;

            }

        });
    }
    View.OnClickListener first_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switches to age mode: the spinner age is used for every age read from here on.
            etAGE.setVisibility(View.VISIBLE);
            agespinner.setVisibility(View.VISIBLE);
            agecard.setVisibility(View.VISIBLE);
            etDOB.setVisibility(View.GONE);
            choose_dob.setVisibility(View.GONE);
            dob.setVisibility(View.GONE);
            isAge = true;
            // A date of birth set meanwhile changed the age and the sections it shows, so the age
            // that the spinner shows applies again.
            Utils.reselect(agespinner);
        }
    };
    View.OnClickListener second_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switches to DOB mode; age reads use the picker again, and validateAge needs a
            // committed date text.
            etDOB.setVisibility(View.VISIBLE);
            choose_dob.setVisibility(View.VISIBLE);
            etAGE.setVisibility(View.GONE);
            agecard.setVisibility(View.GONE);
            agespinner.setVisibility(View.GONE);
            isAge = false;
        }
    };
    /**
     * Position 0 is always the placeholder, which validateForm treats as no term chosen. Plan
     * codes other than "E" and "JAP" get only the placeholder.
     */
    private void setPolicyTerm() {
        final List<String> years = new ArrayList<>();
        final int LOWER_LIMIT = 5;
        years.add("Select A Policy Term");
        Log.d("", chosenPlan);
        switch (chosenPlan) {
            case "E": {
                // Longest term is maximum entry age minus current age plus minimum term; for
                // example 60 - 40 + 5 gives terms 5 to 25. If the age leaves max_Term under 5 the
                // list holds only the placeholder.
                int max_Term = Integer.parseInt(insurancePlanDetail.getMax_entry_age()) - ((isAge)?age:calculateAge()) + Integer.parseInt(insurancePlanDetail.getMin_term());

                for (int i = LOWER_LIMIT; i <= max_Term; i++)
                    years.add(String.valueOf(i));

                break;
            }

            case "JAP": {
                // JAP offers every whole term from the product's minimum to maximum term, whatever
                // the age.
                int lowerLimit = Integer.parseInt(insurancePlanDetail.getMin_term());
                int upperLimit = Integer.parseInt(insurancePlanDetail.getMax_term());

                for (int i = lowerLimit; i <= upperLimit; i++)
                    years.add(String.valueOf(i));

                break;
            }
        }

        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, years);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        policyTermSpinner.setAdapter(adapter);
    }

    /**
     * An occupation in the extra-ADB list but not the second list offers ADB only; one in both
     * lists offers no rider; any other occupation offers ADB and the ADB/PWB/MIB bundle.
     */
    private void setRiderBenefits(boolean occupationExtraADBRateExists, boolean bothExists) {
        String[] benefits;

        if (occupationExtraADBRateExists && !bothExists)
            benefits = new String[]{"Select A Rider Benefit", "ADB", "None"};
        else
            if (occupationExtraADBRateExists)
                benefits = new String[]{"Select A Rider Benefit", "None"};
            else
                benefits = new String[]{"Select A Rider Benefit", "ADB", "ADB/PWB/MIB", "None"};


        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, benefits);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        riderBenefitSpinner.setAdapter(adapter);

        // Any entry past the placeholder is stored by its text, so "None" is stored as "None" and,
        // like "none", adds no rider amount.
        riderBenefitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chosenRiderBenefit = "none";
                if (position > 0) {
                   String rider_benefit = ((TextView) view).getText().toString();
                   chosenRiderBenefit = rider_benefit;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

    }

    private int calculateAge() {
        // Passes the picker's year, zero-based month and day straight to Utils.getNearerBirthday.
        return Utils.getNearerBirthday(dob.getYear(), dob.getMonth(), dob.getDayOfMonth());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loaded here and not in onCreate because realm is only opened in onCreateView; most
        // validation and rate steps read from this product row.
        insurancePlanDetail = realm.where(ProductDetailModel.class).equalTo("code", chosenPlan).findFirst();
        realm.where(PaymentModel.class).findAll();
        final RealmResults<OccupationRateModel> occupations = realm.where(OccupationRateModel.class)
                .equalTo("plan_code", chosenPlan).findAll();

        // YEARLY is the only payment mode offered after the placeholder.
        List<String> modes = new ArrayList<>();
        modes.add("Select A Payment Mode");
        modes.add("YEARLY");

        List<String> occupations_string = new ArrayList<>();

        occupations_string.add("Select An Occupation");

        // Occupation names follow the order of the Realm results for this plan, after a
        // placeholder at position 0.
        for (OccupationRateModel model : occupations)
            occupations_string.add(model.getOccupation_type());

        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payingModeSpinner.setAdapter(adapter);
        payingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored so validateForm can reject the placeholder at position 0.
                payingModeSelectedPosition = payingModeSpinner.getSelectedItemPosition();
                if (position > 0) {
                    payingModeLabel.setError(null);
                    final String mode = ((TextView) view).getText().toString();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, occupations_string);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occupationSpinner.setAdapter(adapter);

        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 keeps the previous occupation_Id and riders, but validateForm still
                // rejects the placeholder.
                occupationSelectedPosition = occupationSpinner.getSelectedItemPosition();
                if (position > 0) {
                    occupationLabel.setError(null);
                    final String occupation = ((TextView) view).getText().toString();
                    // Resolves the chosen occupation name to the id that calculateOccupationAmount
                    // uses as the primary key.
                    occupation_Id = OccupationRateModel.getOccupationId(occupations, occupation);

                    final List<String> occupationWithADB = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations));
                    final List<String> occupationWithBoth = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations2));

                    boolean occupationExtraADBRateExists = occupationWithADB.contains(occupation);
                    boolean bothExists = occupationWithBoth.contains(occupation);

                    // Rebuilding the rider spinner resets its choice to the placeholder, so a
                    // rider must be picked again after each occupation change.
                    setRiderBenefits(occupationExtraADBRateExists, bothExists);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        policyTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                policyTermSelectedPosition = policyTermSpinner.getSelectedItemPosition();
                // The premium paying term shown always equals the chosen policy term; the
                // placeholder leaves it blank.
                premiumPayingTermtv.setText("");
                if (position > 0) {
                    policyTermLabel.setError(null);
                    chosenPolicyTerm = ((TextView) view).getText().toString();

                    premiumPayingTermtv.setText(chosenPolicyTerm);
                }


                if (chosenPolicyTerm!=null) {
                    if (age >= 16) {
                        if (Integer.parseInt(chosenPolicyTerm) >= 5) {
                            cibenefit.setVisibility(View.GONE);

                        } else {
                            cibenefit.setVisibility(View.GONE);
                        }
                    }
                    else {
                        cibenefit.setVisibility(View.GONE);
                    }
                }
                else {
                    cibenefit.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        ((CalculatorActivity)getActivity()).setActionBarTitle(fragmentTitle);
    }

    @Override
    public void onDestroyView() {
        // Closes the instance opened in onCreateView, so no Realm query may run after this point.
        realm.close();
        super.onDestroyView();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: entry age, sum assured and
     * proposer age through the form, then policy term, payment mode and occupation, then the CI
     * limits. Only the first failing field gets its error.
     */
    public boolean validateForm() {
        final Activity ownerActivity = getActivity();
        Form form = new Form(ownerActivity);

        try {
            if (validateAge()) {
                etDOB.setError(null);
                // Sum assured must be non-empty and is tested against the plan minimum sum
                // assured.
                form.addField(Field.using(sum_assured).validate(NotEmpty.build(ownerActivity)).validate(IsGreaterOrLess.build(ownerActivity,
                        Double.parseDouble(insurancePlanDetail.getMin_sum_assured()), true)));
                // The proposer age is required only in the under-16 layout, where PWB and MIB
                // rates are looked up by it.
                if (textInputProposer.getVisibility() == View.VISIBLE)
                    form.addField(Field.using(proposer_age).validate(NotEmpty.build(ownerActivity)));

                if (form.isValid()) {

                    if (policyTermSelectedPosition == 0) {
                        policyTermLabel.requestFocus();
                        policyTermLabel.setError("Select a policy term.");
                        return false;
                    } else
                        policyTermLabel.setError(null);

                    if (payingModeSelectedPosition == 0) {
                        payingModeLabel.requestFocus();
                        payingModeLabel.setError("Select a payment mode.");
                        return false;
                    } else
                        payingModeLabel.setError(null);

                    if (occupationSelectedPosition == 0) {
                        occupationLabel.requestFocus();
                        occupationLabel.setError("Select an occupation.");
                        return false;
                    } else
                        occupationLabel.setError(null);


                    // CI limits apply only when the CI section is visible and checked: the CI
                    // amount may not exceed the sum assured or 5,000,000, and may not be under the
                    // plan minimum.
                    if (cibenefit.getVisibility() == View.VISIBLE) {
                        if (chkbox_ci.isChecked()) {
                            if (Double.parseDouble(ci.getText().toString()) > Double.parseDouble(sum_assured.getText().toString())) {
                                ci.requestFocus();
                                ci.setError("CI Amount should be at most Sum Assured");
                                return false;
                            } else if (Double.parseDouble(ci.getText().toString()) > 5000000) {
                                ci.requestFocus();
                                ci.setError("CI Amount should be at most Rs. 5000000.");
                                return false;
                            } else if (Double.parseDouble(ci.getText().toString()) < Double.parseDouble(insurancePlanDetail.getMin_sum_assured())) {
                                ci.requestFocus();
                                ci.setError("CI Amount should be at least Minimum Sum Assured");
                                return false;
                            } else
                                ci.setError(null);
                        }
                    }

                    return true;
                }
                return false;


            } else {
                etDOB.requestFocus();
                etDOB.setError(String.format("Age should be between %s and %s",
                        insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                return false;
            }
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    private boolean validateAge() {
        // In DOB mode an empty DOB text means no date has been committed yet, which counts as
        // invalid before the picker age is read.
        if (isAge || !etDOB.getText().toString().isEmpty())
        {
            // Tests the active age, spinner or picker, against the product's entry age range.
            return Utils.isWithInRange(isAge ? age : calculateAge(), Integer.parseInt(insurancePlanDetail.getMin_entry_age()), Integer.parseInt(insurancePlanDetail.getMax_entry_age()));
        } else
            return false;
    }

    public double calculateciPremiumAmount(){
        // The CI rate comes from the "REG" plan table whatever the chosen plan is. It is keyed by
        // the spinner age in age mode and the picker age otherwise.
        BenefitRateModel ciRate = realm.where(BenefitRateModel.class).equalTo("plan_code","REG").equalTo("benefit_code", "CI")
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .equalTo("entry_age", String.valueOf(isAge ? age : calculateAge())).findFirst();
            double ciSA = 0;
                if (ciRate != null) {
                    if (chkbox_ci.isChecked()){
                        ciSA = Double.parseDouble(ci.getText().toString());
                    }
                    // Rate per thousand divided by the payment divider; for example CI 1,000,000
                    // at rate 2.5 with divider 1 gives 2500. It is 0 when CI is unchecked or no
                    // rate row matches.
                    return ciSA * Double.parseDouble(ciRate.getRate()) /  premiumCalculationData.getPaymentModeDivider() / 1000.0;
                }
                else
                    return 0;
    }
    @Override
    public double calculateTabularRateAmount() {
        // Looks up the base rate by plan, entry age and policy term, all matched as strings, so
        // the stored columns must hold plain integers.
        PremiumRateModel tabularRateModel = realm.where(PremiumRateModel.class).equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("entry_age", String.valueOf(premiumCalculationData.getClientAge()))
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .findFirst();

        if (tabularRateModel != null) {
            // Rate is per thousand of sum assured; for example 500,000 at 45.2 gives 22,600. With
            // no matching row the basic premium starts from 0.
            return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(tabularRateModel.getRate()) * 0.001;
        } else
            return 0;
    }

    @Override
    public double calculateLargeSumRebateAmount() {
        // Picks a rebate band whose from_sa and to_sa bounds both include the sum assured; if
        // bands overlap only the first match is used.
        DiscountSAModel largeSumRebateModel = realm.where(DiscountSAModel.class).equalTo("plan_code", insurancePlanDetail.getCode())
                .lessThanOrEqualTo("from_sa", premiumCalculationData.getSumAssuredAmount())
                .greaterThanOrEqualTo("to_sa", premiumCalculationData.getSumAssuredAmount())
                .findFirst();

        if (largeSumRebateModel != null) {
            // For example 2,000,000 in a band at rate 1.5 gives a rebate of 3000.
            return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(largeSumRebateModel.getRate()) * 0.001;
        } else
            return 0;
    }

    @Override
    public double calculateModeRebateAmount() {
        // Always zero here, so calculatePremiumAmount reduces to the tabular amount minus the
        // large sum rebate.
        return 0;
    }

    @Override
    public double calculatePremiumAmount() {
        // Reads amounts already stored by calculatePlanSpecificPremium, so it must run after the
        // tabular, rebate and mode steps; for example 22,600 - 3000 + 0 gives 19,600.
        double premium = premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount() + premiumCalculationData.getModeRebateAmount();
        return premium;
    }

    @Override
    public double calculateRiderBenefitAmount() {
        double benefitPercentage = 0;


        // ADB costs 1 per thousand and the ADB/PWB/MIB bundle 2 per thousand; any other value,
        // including "None", costs nothing.
        switch (chosenRiderBenefit) {
            case "ADB":
                benefitPercentage = 1;
                break;

            case "ADB/PWB/MIB":
                benefitPercentage = 2;
                break;
        }

        // Sum assured is capped at 10,000,000; for example 15,000,000 with the bundle gives
        // 10,000,000 * 2 * 0.001 = 20,000.
        double premium = ((premiumCalculationData.getSumAssuredAmount() > 10000000) ? 10000000 : premiumCalculationData.getSumAssuredAmount()) * benefitPercentage * 0.001;
        return premium;
    }

    @Override
    public double calculatePwbAmount() {
        // The payment term runs up to the child's 16th year, so a 6-year-old gives a term of 10
        // for the rate lookup.
        int paymentTerm = 16 - ((isAge)? age:calculateAge());

        BenefitRateModel pwbRateModel = realm.where(BenefitRateModel.class).equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "PWB")
                .equalTo("policy_term_year", String.valueOf(paymentTerm))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();

        if (pwbRateModel != null) {
            // PWB is a percentage of the basic premium, so premiumAmount must already be set; for
            // example 19,600 at rate 3 gives 588.
            return premiumCalculationData.getPremiumAmount() * Double.parseDouble(pwbRateModel.getRate()) * 0.01;
        }
        else
            return 0;
    }

    @Override
    public double calculteMibAmount() {
        // Same term rule as PWB: 16 minus the child's age.
        int paymentTerm = 16 - ((isAge)?age:calculateAge());

        BenefitRateModel mibRateModel = realm.where(BenefitRateModel.class).equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "MIB")
                .equalTo("policy_term_year", String.valueOf(paymentTerm))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();

        if (mibRateModel != null) {
            // Unlike PWB this is per thousand of sum assured, capped at 10,000,000.
            return ((premiumCalculationData.getSumAssuredAmount() > 10000000) ? 10000000 : premiumCalculationData.getSumAssuredAmount()) * Double.parseDouble(mibRateModel.getRate()) * 0.001;
        }
        else
            return 0;
    }

    @Override
    public double calculateOccupationAmount(boolean adbOccupationExists) {
        // Looks up the occupation chosen in the spinner by its id; with no matching row no
        // occupation loading is added.
        OccupationRateModel occupationRateModel = realm.where(OccupationRateModel.class).equalTo("pK", occupation_Id).findFirst();

        if (occupationRateModel != null) {
            if (adbOccupationExists) {
                // The ADB extra uses the capped sum assured while the occupation extra uses the
                // full sum; both are scaled by policy term over paying term, which
                // calculatePlanSpecificPremium sets equal, so the factor is 1. For example
                // 1,000,000 at ADB rate 1 and extra rate 2 gives 1000 + 2000 = 3000.
                Double occupationADBAmount =  ((premiumCalculationData.getSumAssuredAmount() > 10000000) ? 10000000 : premiumCalculationData.getSumAssuredAmount()) *
                        Double.parseDouble(occupationRateModel.getExtra_adb_rate()) *
                        ((float)premiumCalculationData.getPolicyTerm() / premiumCalculationData.getPremiumPayingTerm()) * 0.001;

                Double occupationExtraAmount = premiumCalculationData.getSumAssuredAmount()* Double.parseDouble(occupationRateModel.getOccupation_extra_rate()) *
                        ((float)premiumCalculationData.getPolicyTerm() / premiumCalculationData.getPremiumPayingTerm()) * 0.001;

                double occupationAmount = occupationADBAmount + occupationExtraAmount;

                return occupationAmount;

            } else {
                // Without ADB only the occupation extra applies, per thousand of the full sum
                // assured and with no term factor.
                double occupationAmount = premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(occupationRateModel.getOccupation_extra_rate()) * 0.001;

                return occupationAmount;

            }

        } else
            return 0;
    }

    @Override
    public double calculatePeriodicPremiumAmount() {
        // Adds the basic premium, rider, PWB, MIB and occupation amounts and divides by the
        // payment divider, which is 1 in this class.
        double periodicPremiumAmount = (premiumCalculationData.getPremiumAmount() +
                                        premiumCalculationData.getRiderBenefitAmount() +
                                        premiumCalculationData.getPwbAmount() +
                                        premiumCalculationData.getMibAmount() +
                                        premiumCalculationData.getOccupationAmount()) / premiumCalculationData.getPaymentModeDivider();

        return periodicPremiumAmount;
    }

    @Override
    public double calculateNetPremiumAmount() {
        // No further discount is applied, so the net premium equals the periodic premium.
        double netPremiumAmount = premiumCalculationData.getPeriodicPremiumAmount();
        return netPremiumAmount;

    }

    @Override
    public double calculatePlanSpecificPremium() {

        // Inputs go first because every later step reads them from premiumCalculationData;
        // chosenPolicyTerm is numeric here only because validateForm rejects the placeholder.
        premiumCalculationData.setSumAssuredAmount(Double.parseDouble(sum_assured.getText().toString()));
        premiumCalculationData.setClientAge(isAge?age:calculateAge());
        premiumCalculationData.setPaymentModeRate(paymentModeRate);
        premiumCalculationData.setPaymentModeDivider(paymentModeDivider);
        premiumCalculationData.setPolicyTerm(Integer.parseInt(chosenPolicyTerm));
        // Paying term equals policy term, which makes the term factor in calculateOccupationAmount
        // equal to 1.
        premiumCalculationData.setPremiumPayingTerm(premiumCalculationData.getPolicyTerm());
        if (textInputProposer.getVisibility() == View.VISIBLE)
            premiumCalculationData.setProposerAge(Integer.parseInt(proposer_age.getText().toString()));
        else
            premiumCalculationData.setProposerAge(0);
        premiumCalculationData.setTabularRateAmount(calculateTabularRateAmount());
        premiumCalculationData.setLargeSumRebateAmount(calculateLargeSumRebateAmount());
        premiumCalculationData.setModeRebateAmount(calculateModeRebateAmount());
        // Must be stored before calculatePwbAmount runs, since PWB is a percentage of it.
        premiumCalculationData.setPremiumAmount(calculatePremiumAmount());

        // Visibility marks the layout chosen by age: the adult rider amount counts only at age 16
        // and over, PWB and MIB only under 16 when checked.
        if (benefitsRider.getVisibility() == View.VISIBLE)
            premiumCalculationData.setRiderBenefitAmount(calculateRiderBenefitAmount());
        else
            premiumCalculationData.setRiderBenefitAmount(0);

        if (benefitsChildren.getVisibility() == View.VISIBLE) {
            if (chkbox_PWB.isChecked())
                premiumCalculationData.setPwbAmount(calculatePwbAmount());
            else
                premiumCalculationData.setPwbAmount(0);
        } else
            premiumCalculationData.setPwbAmount(0);

        if (benefitsChildren.getVisibility() == View.VISIBLE) {
            if (chkbox_MIB.isChecked())
                premiumCalculationData.setMibAmount(calculteMibAmount());
            else
                premiumCalculationData.setMibAmount(0);
        } else
            premiumCalculationData.setMibAmount(0);

        // Passes true only for the plain "ADB" rider, so the ADB/PWB/MIB bundle takes the branch
        // without the extra ADB rate.
        premiumCalculationData.setOccupationAmount(calculateOccupationAmount(chosenRiderBenefit.equals("ADB")));
        premiumCalculationData.setPeriodicPremiumAmount(calculatePeriodicPremiumAmount());
        premiumCalculationData.setNetPremiumAmount(calculateNetPremiumAmount());


        Log.d("CALCULATION JAP", premiumCalculationData.toString());

        // CI is added on top of the net premium without being stored in premiumCalculationData, so
        // the logged data leaves it out while the shown total includes it.
        Double ciSA = 0D;
        if (chkbox_ci.isChecked()){
           ciSA = calculateciPremiumAmount();
        }
        return premiumCalculationData.getNetPremiumAmount()+ciSA;
    }

    @Override
    public double calculateDiscountAmount() {
        return 0;
    }

}
