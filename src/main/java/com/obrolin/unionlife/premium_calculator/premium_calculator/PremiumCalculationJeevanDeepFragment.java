/*
 * Runs a premium calculator screen for one insurance plan, which is picked by the plan code in the
 * fragment arguments. The user enters an age from a spinner or a date picker, then picks a policy
 * term, payment mode, occupation and riders, and presses calculate to see a net premium. Each age
 * choice rebuilds the policy-term spinner and switches between a child section (proposer age, PWB
 * and MIB boxes) and a rider section. Plan limits, occupations and the tabular, rebate, benefit
 * and occupation rates come from Realm. On calculate, validateForm gates
 * calculatePlanSpecificPremium, which fills one shared PremiumCalculationModel step by step and
 * then adds a CI part.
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
 * Implements PremiumCalculations so that each premium component has its own method.
 * calculatePlanSpecificPremium calls these methods in a fixed order and stores each result in
 * premiumCalculationData before the next one reads it.
 */
public class PremiumCalculationJeevanDeepFragment extends Fragment implements PremiumCalculations {
    DetailAdapter detailAdapter;
    RecyclerView recyclerView;
    /**
     * Holds exactly one row, built in onCreate from the argument strings, and the RecyclerView
     * shows that row through DetailAdapter.
     */
    List<DetailModel> detailModelList =new ArrayList<>();
    @BindView(R.id.parent_layout)
    SlidingRelativeLayout parentLayout;

    /**
     * Parsed from the minAge argument, and together with maxage it bounds the age spinner. The
     * plan's own entry-age limits used in validateAge come separately from Realm.
     */
    int minage;
    int maxage;
    /**
     * When true, every age read (setPolicyTerm, validateAge, the rate lookups) uses the spinner
     * age. When false, it uses calculateAge from the date picker. It starts false, so the picker
     * is the source until the age radio button is clicked.
     */
    Boolean isAge = false;

    // Bound Views
    @BindView(R.id.btn_calculate)
    ActionProcessButton calculate;
    @BindView(R.id.ageradio)
    RadioGroup ageradio;
    @BindView(R.id.agebtn)
    RadioButton agebtn;
    @BindView(R.id.dobbtn)
    RadioButton dobbtn;
    @BindView(R.id.agelinear)
    LinearLayout agelinear ;
    @BindView(R.id.agecard)
    CardView agecard ;

    @BindView(R.id.doblinear)
    LinearLayout doblinear ;
    @BindView(R.id.et_age)
    TextView etAGE;
    @BindView(R.id.et_dob)
    TextView etDOB;

    @BindView(R.id.et_agee)
    Spinner agespinner;
    /**
     * Filled in onCreateView with one string per whole age from minage to maxage inclusive.
     */
    private ArrayAdapter ageAdapter;

    @BindView(R.id.chkbox_PWB)
    CheckBox chkbox_PWB;
    @BindView(R.id.chkbox_MIB)
    CheckBox chkbox_MIB;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.btn_choose_dob)
    Button choose_dob;
    @BindView(R.id.dob_picker)
    DatePicker dob;

    @BindView(R.id.et_proposer_age)
    EditText proposer_age;
    @BindView(R.id.benefits)
    LinearLayout benefitsChildren;
    @BindView(R.id.benefits2)
    LinearLayout benefitsRider;
    @BindView(R.id.et_sum_assured)
    EditText sum_assured;
    @BindView(R.id.chkbox_ci)
    CheckBox chkbox_ci;
    @BindView(R.id.et_cibenefit)
    EditText ci;

    @BindView(R.id.cibenefits)
    LinearLayout cibenefit;

    @BindView(R.id.spinner_premium_paying_term)
    TextView premiumPayingTermtv;

    @BindView(R.id.spinner_occupation)
    Spinner occupationSpinner;
    @BindView(R.id.spinner_paying_mode)
    Spinner payingModeSpinner;
    @BindView(R.id.spinner_policy_term)
    Spinner policyTermSpinner;
    @BindView(R.id.spinner_benefit)
    Spinner riderBenefitSpinner;
    //Net Premium
    @BindView(R.id.cv_netPremium)
    CardView cv_netPremium;
    @BindView(R.id.tv_netPremium)
    TextView tv_netPremium;

    // Label Views
    @BindView(R.id.payingModeLabel)
    TextView payingModeLabel;
    @BindView(R.id.policyTermLabel)
    TextView policyTermLabel;
    @BindView(R.id.occupationLabel)
    TextView occupationLabel;

    @BindView(R.id.textInput_proposer)
    TextInputLayout textInputProposer;

    private String fragmentTitle = null;
    private String chosenPlan = null;
    private String occupation_Id = null;
    private String chosenPolicyTerm = null;
    /**
     * The lowercase default "none" never matches the "ADB" or "ADB/PWB/MIB" cases in
     * calculateRiderBenefitAmount, so no rider factor applies until a real item is picked. Picking
     * the "None" item stores "None", which also gives factor 0.
     */
    private String chosenRiderBenefit = "none";

    /**
     * Loaded in onActivityCreated by plan code. Validation, setPolicyTerm, the CI box listener and
     * every rate method dereference it, so none of them may run before that load.
     */
    private ProductDetailModel insurancePlanDetail;
    private ArrayAdapter adapter;
    private Realm realm;

    /**
     * Index 0 of each spinner is a "Select ..." prompt, so 0 here means nothing chosen and
     * validateForm rejects it.
     */
    private int payingModeSelectedPosition = 0;
    private int occupationSelectedPosition = 0;
    private int policyTermSelectedPosition = 0;
    /**
     * Shared by etDOB and choose_dob. false means the picker is closed and the next click opens
     * it; true means the next click closes it and commits the date.
     */
    private boolean toggle = false;

    /**
     * Neither field is reassigned in this class, so every calculation uses rate 0 and divider 1,
     * and the periodic premium equals the yearly sum.
     */
    private int paymentModeRate = 0;
    private int paymentModeDivider = 1;

    /**
     * Set by the age spinner listener and by a committed DOB. It is read directly in
     * setRiderBenefits and in the policy term listener, regardless of isAge.
     */
    int age;

    /**
     * Reused for every calculation. The calculate click calls reset() first, so values from a
     * previous run do not leak into the next one.
     */
    private PremiumCalculationModel premiumCalculationData = new PremiumCalculationModel();


    public PremiumCalculationJeevanDeepFragment() {
        // Required empty public constructor
    }

    /**
     * All values travel as strings in the argument bundle. onCreate parses minAge and maxAge with
     * Integer.parseInt, so those two must hold integer text, and the "" default would throw.
     */
    public static PremiumCalculationJeevanDeepFragment newInstance(String fragTitle, String chosenPlanCode, String minAge, String maxAge,String minSum,String maxTerm) {
        PremiumCalculationJeevanDeepFragment fragment = new PremiumCalculationJeevanDeepFragment();
        Bundle args = new Bundle();
        args.putString("fragmentTitle", fragTitle);
        args.putString("chosenPlan", chosenPlanCode);
        args.putString("minAge", minAge);
        args.putString("maxAge", maxAge);
        args.putString("minSum", minSum);
        args.putString("maxTerm", maxTerm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentTitle = getArguments().getString("fragmentTitle", getString(R.string.app_name));
        chosenPlan = getArguments().getString("chosenPlan", "");
        String minageka=getArguments().getString("minAge","");
        String maxageka=getArguments().getString("maxAge","");
        String minsuma=getArguments().getString("minSum","");
        String maxterma=getArguments().getString("maxTerm","");

        // Any missing or non-numeric age argument throws NumberFormatException here, because there
        // is no fallback value.
        minage=Integer.parseInt(minageka);
        maxage=Integer.parseInt(maxageka);
        // The detail row gets the raw strings, so the list shows the arguments exactly as passed,
        // e.g. "18", "60".
        detailModelList.add(new DetailModel(minageka,maxageka,minsuma,maxterma));

    }

     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opened here and closed in onDestroyView, so the Realm lives exactly as long as the view.
        // onActivityCreated and all rate queries rely on it being open.
        realm = Realm.getDefaultInstance();

        View view = inflater.inflate(R.layout.fragment_premium_calculation_jdtp, container, false);
        ButterKnife.bind(this, view);

        recyclerView = view.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        detailAdapter = new DetailAdapter(detailModelList,getActivity());
        recyclerView.setAdapter(detailAdapter);

        agebtn.setOnClickListener(first_radio_listener);
        dobbtn.setOnClickListener(second_radio_listener);

        final ArrayList<String> ages=new ArrayList<>();

        // When checked, the CI amount starts at the plan's minimum sum assured and becomes
        // editable. When unchecked, it is reset to "0" and locked, so calculateciPremiumAmount
        // reads 0 even if it were called.
        chkbox_ci.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    ci.setText(insurancePlanDetail.getMin_sum_assured());
                    ci.setEnabled(true);
                } else {
                    ci.setText("0");
                    ci.setEnabled(false);
                }
            }
        });

        // Bounds are inclusive. For example, minage 18 and maxage 60 give 43 entries, "18" to
        // "60".
        for (int i=minage;i<=maxage;i++){
            ages.add(String.valueOf(i));
        }
        ageAdapter=new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.orderitem,ages );
        agespinner.setAdapter(ageAdapter);
        
        agespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected row view is cast to TextView, and its text is the age string. This
                // relies on the R.layout.orderitem row being a TextView.
                TextView tx= (TextView) view;

                etAGE.setText(String.format(Locale.US, "(Age : %s)", tx.getText().toString()));
              age=Integer.parseInt(tx.getText().toString());


                // Under 16 the child section and the proposer-age field show instead of the rider
                // section. Both branches clear the CI amount and checkbox and hide the CI block.
                if (age < 16) {

                    benefitsChildren.setVisibility(View.VISIBLE);
                    benefitsRider.setVisibility(View.GONE);
                    textInputProposer.setVisibility(View.VISIBLE);

                    ci.setText("0");
                    chkbox_ci.setChecked(false);
                    cibenefit.setVisibility(View.GONE);


                } else {
                    textInputProposer.setVisibility(View.GONE);
                        benefitsRider.setVisibility(View.VISIBLE);
                        benefitsChildren.setVisibility(View.GONE);
                        cibenefit.setVisibility(View.GONE);

                        ci.setText("0");
                        chkbox_ci.setChecked(false);
                    if (chosenPolicyTerm != null) {
                        if (Integer.parseInt(chosenPolicyTerm) >= 5) {
                            cibenefit.setVisibility(View.GONE);
                        } else {
                            cibenefit.setVisibility(View.GONE);
                        }
                    } else {
                        cibenefit.setVisibility(View.GONE);
                    }
                }
                // Rebuilds the term list for the new age, which replaces the term spinner's
                // adapter. The user must pick a term again after changing age.
                setPolicyTerm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A date of birth cannot be in the future.
        dob.setMaxDate(System.currentTimeMillis());

        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled and shows progress while the calculation runs. Each
                // branch below re-enables it, on success at once and on failure after a 1200 ms
                // error display.
                premiumCalculationData.reset();
                calculate.setProgress(1);
                calculate.setEnabled(false);
                tv_netPremium.setText("Rs.");
                if (validateForm()) {
                    // Runs only after validateForm passes, which guarantees a chosen term and a
                    // parsable sum assured for the parseInt and parseDouble calls inside.
                    double netPremium = calculatePlanSpecificPremium();
                    cv_netPremium.setVisibility(View.VISIBLE);
                    tv_netPremium.setText(String.format(Locale.US, "Rs. %.2f", netPremium));
                    // Posted so that the scroll runs after the newly visible net-premium card has
                    // been laid out. An immediate fullScroll would stop short of the card.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    calculate.setProgress(0);
                    calculate.setEnabled(true);

                } else {
                    // Failed validation
                    calculate.setProgress(-1);
                    new Handler().postDelayed(new Runnable() {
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
            public void onClick(View view) {
                // Both etDOB and choose_dob flip the same toggle, so either one opens the picker
                // and either one closes it and commits the date.
                if (!toggle) {
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                }
                else {
                    // Closing here commits the picked date through choose_dob, whose click also
                    // hides the picker and flips the toggle.
                    choose_dob.performClick();
                    return;
                }
                toggle = !toggle;
            }
        });
        // The first click opens the picker; the second closes it, writes the date and age into
        // etDOB, and applies the same age-dependent layout as the spinner listener.
        choose_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!toggle) {
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                }
                else {
                    dob.setVisibility(View.GONE);
                    choose_dob.setText("CHOOSE DOB");

                    // DatePicker months are zero-based, hence the +1. Month 0 shows as "01".
                    etDOB.setText(String.format(Locale.US, "DOB : %d-%02d-%02d\n(Age : %d)", dob.getYear(), (dob.getMonth() + 1), dob.getDayOfMonth(), calculateAge()));
                    // An out-of-range age still shows its text above, but it does not update age,
                    // the sections or the term list. It only sets an error on etDOB.
                    if (validateAge()) {
                        age=calculateAge();
                        if (calculateAge() < 16) {

                            benefitsChildren.setVisibility(View.VISIBLE);
                            benefitsRider.setVisibility(View.GONE);
                            textInputProposer.setVisibility(View.VISIBLE);

                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                            cibenefit.setVisibility(View.GONE);


                        } else {
                            textInputProposer.setVisibility(View.GONE);
                            benefitsRider.setVisibility(View.VISIBLE);
                            benefitsChildren.setVisibility(View.GONE);
                            cibenefit.setVisibility(View.GONE);

                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                            if (chosenPolicyTerm != null) {
                                if (Integer.parseInt(chosenPolicyTerm) >= 5) {
                                    cibenefit.setVisibility(View.GONE);
                                } else {
                                    cibenefit.setVisibility(View.GONE);
                                }
                            } else {
                                cibenefit.setVisibility(View.GONE);
                            }
                        }
                        setPolicyTerm();
                        etDOB.setError(null);
                    } else {
                        etDOB.requestFocus();
                        etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                    }
                }
                // Runs on both paths, so the picker alternates open and closed on each click.
                toggle = !toggle;
            }
        });
    }

    /**
     * Rebuilds the term spinner with the prompt followed by whole years starting at 5. The upper
     * bound depends on the plan code, and any other code yields only the prompt. If the computed
     * bound is below 5, again only the prompt appears.
     */
    private void setPolicyTerm() {
        ArrayList<String> terms = new ArrayList();
        terms.add("Select A Policy Term");
        Log.d("",chosenPlan);
        switch (chosenPlan) {
            case "E":
                // For "E" the upper bound is max entry age minus age plus minimum term. For
                // example, max entry 60, age 30 and minimum term 5 give terms 5 to 35.
                for (int i = 5; i <= (Integer.parseInt(insurancePlanDetail.getMax_entry_age()) - (isAge ? age : calculateAge())) + Integer.parseInt(insurancePlanDetail.getMin_term()); i++) {
                    terms.add(String.valueOf(i));
                }
                break;
            case "JDTP":
                // For "JDTP" the upper bound is max entry age minus age plus 5 when that gap is
                // below the maximum term, otherwise the maximum term. With max entry 60 and
                // maximum term 20, age 50 gives a gap of 10, so terms run 5 to 15; age 30 gives a
                // gap of 30, so terms run 5 to 20.
                for (int i = 5; i <= (Integer.parseInt(insurancePlanDetail.getMax_entry_age()) - (isAge ? age : calculateAge()) < Integer.parseInt(insurancePlanDetail.getMax_term()) ? (Integer.parseInt(insurancePlanDetail.getMax_entry_age()) - (isAge ? age : calculateAge()) + 5) : Integer.parseInt(insurancePlanDetail.getMax_term())); i++) {
                    terms.add(String.valueOf(i));
                }
                break;
        }
        ArrayAdapter<String> policyTermAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, terms);
        policyTermAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        policyTermSpinner.setAdapter(policyTermAdapter);

    }

    /**
     * The first flag is whether the occupation is in extra_adb_occupations, the second whether it
     * is in extra_adb_occupations2. Only the first flag picks a list. First alone offers ADB or
     * None, both offer None only, and the second alone keeps the full list.
     */
    private void setRiderBenefits(boolean condition, boolean condition2) {
        String benefits[] = {"Select A Rider Benefit", "ADB", "ADB/PWB/MIB", "None"};
        String benefits2[] = {"Select A Rider Benefit", "ADB", "None"};
        String benefits3[] = {"Select A Rider Benefit", "None"};
        String benefits4[] = {"Select A Rider Benefit", "None"};
        String[] usedbenefits = benefits;
        if ((condition && !condition2)) {
            usedbenefits = benefits2;
        } else if (condition) {
            usedbenefits = benefits3;
        }
          // For "JDTP" an age above 59 overrides whatever the occupation chose and leaves only
          // None.
          if ("JDTP".equals(chosenPlan)) {
            if (age > 59) {
                usedbenefits = benefits4;
            }
        }
        ArrayAdapter<String> riderBenefitAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, usedbenefits);
        riderBenefitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        riderBenefitSpinner.setAdapter(riderBenefitAdapter);

        // A new listener is set each time the list is rebuilt. Position 0 maps to "none", so the
        // prompt contributes no rider factor.
        riderBenefitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                chosenRiderBenefit = "none";
                if (i > 0) {
                    TextView tx = (TextView) view;
                    chosenRiderBenefit = tx.getText().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // Age Selection Logics
    View.OnClickListener first_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            etAGE.setVisibility(View.VISIBLE);
            agespinner.setVisibility(View.VISIBLE);
            agecard.setVisibility(View.VISIBLE);

            etDOB.setVisibility(View.GONE);
            choose_dob.setVisibility(View.GONE);
            dob.setVisibility(View.GONE);

            // Also makes setPolicyTerm, validateAge and the rate lookups use the spinner age from
            // now on.
            isAge = true;
            // A date of birth set meanwhile changed the age and the sections it shows, so the age
            // that the spinner shows applies again.
            Utils.reselect(agespinner);
        }

    };
    /**
     * Switches the age source to the date picker. It does not reset toggle or the picker's
     * visibility, and validateAge fails while etDOB has no text.
     */
    View.OnClickListener second_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            etDOB.setVisibility(View.VISIBLE);
            choose_dob.setVisibility(View.VISIBLE);

            etAGE.setVisibility(View.GONE);
            agecard.setVisibility(View.GONE);
            agespinner.setVisibility(View.GONE);
            isAge = false;
        }

    };

    /**
     * Passes the picker's year, zero-based month and day to Utils.getNearerBirthday. Every
     * DOB-mode age in this class goes through this call.
     */
    private int calculateAge() {
        return Utils.getNearerBirthday(dob.getYear(), dob.getMonth(), dob.getDayOfMonth());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads the plan row that supplies entry ages, sum assured minimum, terms and code for the
        // rest of the screen.
        insurancePlanDetail = realm.where(ProductDetailModel.class).equalTo("code",   chosenPlan).findFirst();

        realm.where(PaymentModel.class).findAll();
        // Kept final so that the occupation listener can map a selected name back to its id
        // through this same result set.
        final RealmResults<OccupationRateModel> occupations = realm.where(OccupationRateModel.class).equalTo("plan_code", chosenPlan).findAll();

        // Generate Paying Mode
        ArrayList<String> payingMode = new ArrayList();
        // YEARLY is the only mode offered, which matches the fixed divider of 1.
        payingMode.add("Select A Payment Mode");
        payingMode.add("YEARLY");

        // Generate Occupation
        ArrayList<String> occupation = new ArrayList();
        occupation.add("Select An Occupation");
        for (OccupationRateModel oc : occupations) {
            occupation.add(oc.getOccupation_type());
        }

        // Initialize the Spinners
        ArrayAdapter<String> payingModeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, payingMode);
        payingModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payingModeSpinner.setAdapter(payingModeAdapter);
        payingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the position is stored, and validateForm uses it to detect the prompt.
                payingModeSelectedPosition = payingModeSpinner.getSelectedItemPosition();
                if (i > 0) {
                    payingModeLabel.setError(null);
                    TextView tx = (TextView) view;
                    String selected = tx.getText().toString();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> occupationAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, occupation);
        occupationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occupationSpinner.setAdapter(occupationAdapter);
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                occupationSelectedPosition = occupationSpinner.getSelectedItemPosition();
                if (i > 0) {
                    occupationLabel.setError(null);
                    TextView tx = (TextView) view;
                    String selected = tx.getText().toString();
                    // Resolves the displayed occupation name to the id that
                    // calculateOccupationAmount queries by primary key.
                    occupation_Id = OccupationRateModel.getOccupationId(occupations, selected);
                    List<String> occupationsExtraADB = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations));
                    List<String> occupationsNoADB = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations2));
                    // Choosing an occupation rebuilds the rider spinner, so a rider picked earlier
                    // must be picked again.
                    setRiderBenefits(occupationsExtraADB.contains(selected), occupationsNoADB.contains(selected));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });


        // Selecting the prompt does not clear chosenPolicyTerm, but validateForm rejects position
        // 0 before calculatePlanSpecificPremium can parse a stale term.
        policyTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                policyTermSelectedPosition = policyTermSpinner.getSelectedItemPosition();
                premiumPayingTermtv.setText("");
                if (i > 0) {
                    policyTermLabel.setError(null);
                    TextView tx = (TextView) view;
                    chosenPolicyTerm = tx.getText().toString();
                    // The premium paying term always mirrors the policy term.
                    // calculatePlanSpecificPremium sets the model's paying term to the policy term
                    // in the same way.
                    premiumPayingTermtv.setText(chosenPolicyTerm);

                }

                if (chosenPolicyTerm != null) {
                    if (age<16){
                        cibenefit.setVisibility(View.GONE);

                    } else {
                        if (Integer.parseInt(chosenPolicyTerm) >= 5) {
                            cibenefit.setVisibility(View.GONE);
                        } else {
                            cibenefit.setVisibility(View.GONE);
                        }
                    }
                } else {
                    cibenefit.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        ((CalculatorActivity) getActivity()).setActionBarTitle(fragmentTitle);
    }

    @Override
    public void onDestroyView() {
        // Closed before super so that it pairs with the open in onCreateView. Any later query on
        // this fragment would need a reopened instance.
        realm.close();
        super.onDestroyView();
    }

    // Validator
    public boolean validateForm() {
        Activity activity = getActivity();
        Form form = new Form(activity);
        try {
            if (!validateAge()) {
                etDOB.requestFocus();
                etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                return false;
            } else {
                etDOB.setError(null);
            }
            // Sum assured must be filled in and is checked against the plan's minimum sum assured.
            form.addField(Field.using(sum_assured)
                    .validate(NotEmpty.build(activity))
                    .validate(IsGreaterOrLess.build(activity, Double.parseDouble(insurancePlanDetail.getMin_sum_assured()), true))
            );
            // The proposer age is required only while the child section shows it.
            // calculatePlanSpecificPremium parses it under the same visibility test.
            if (textInputProposer.getVisibility() == View.VISIBLE) {
                form.addField(Field.using(proposer_age)
                        .validate(NotEmpty.build(activity))
                );
            }

            if (!form.isValid()) {
                return false;
            }

            if (policyTermSelectedPosition == 0) {
                policyTermLabel.requestFocus();
                policyTermLabel.setError("Select a policy term.");
                return false;
            } else {
                policyTermLabel.setError(null);
            }

            if (payingModeSelectedPosition == 0) {
                payingModeLabel.requestFocus();
                payingModeLabel.setError("Select a payment mode.");
                return false;
            } else {
                payingModeLabel.setError(null);
            }

            if (occupationSelectedPosition == 0) {

                occupationLabel.requestFocus();
                occupationLabel.setError("Select an occupation.");
                return false;
            } else {
                occupationLabel.setError(null);
            }


            // The CI amount must not exceed the sum assured or 5,000,000, and must not be below
            // the plan minimum. For example, with sum assured 300,000 a CI of 400,000 fails the
            // first check.
            if (cibenefit.getVisibility() == View.VISIBLE) {
                if (chkbox_ci.isChecked()) {
                    if (Double.parseDouble(ci.getText().toString()) > Double.parseDouble(sum_assured.getText().toString())) {
                        ci.requestFocus();
                        ci.setError("CI Amount should be at most Sum Assured");
                        return false;
                    } else if (Double.parseDouble(ci.getText().toString()) > 5000000.0) {
                        ci.requestFocus();
                        ci.setError("CI Amount should be at most Rs. 5000000.");
                        return false;
                    } else if (Double.parseDouble(ci.getText().toString()) < Double.parseDouble(insurancePlanDetail.getMin_sum_assured())) {
                        ci.requestFocus();
                        ci.setError("CI Amount should be at least Minimum Sum Assured");
                        return false;
                    } else {
                        ci.setError(null);
                    }
                }

            }

        } catch (NumberFormatException numberFormatException) {
            return false;
        }
        return true;
    }

    /**
     * In DOB mode no date has been committed while etDOB text is empty, so validation fails.
     * Otherwise the age, from the spinner or the picker, is checked against the plan's entry-age
     * limits.
     */
    private boolean validateAge() {
        if (!isAge && etDOB.getText().toString().isEmpty()) {
            return false;
        }
        return Utils.isWithInRange(isAge?age:calculateAge(), Integer.parseInt(insurancePlanDetail.getMin_entry_age()), Integer.parseInt(insurancePlanDetail.getMax_entry_age()));
    }

    /**
     * Looks up the CI rate under the fixed plan code "REG" by term and age, then computes amount ×
     * rate ÷ divider ÷ 1000. For example, 200,000 at rate 5 gives 1,000. It returns 0 when no rate
     * row matches or the box is unchecked.
     */
    public double calculateciPremiumAmount() {
        BenefitRateModel benefitRate = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", "REG")
                .equalTo("benefit_code", "CI")
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .equalTo("entry_age", String.valueOf(isAge ? age : calculateAge())).findFirst();
        double premium = 0.0;
        if (benefitRate != null) {
            if (chkbox_ci.isChecked())
                premium = Double.parseDouble(ci.getText().toString());
            premium = (premium * Double.parseDouble(benefitRate.getRate())) / premiumCalculationData.getPaymentModeDivider() / 1000.0;
        }
        return premium;
    }

    @Override
    public double calculateTabularRateAmount() {
        PremiumRateModel tabularRate = realm.where(PremiumRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("entry_age", String.valueOf(premiumCalculationData.getClientAge()))
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm())).findFirst();
        if (tabularRate != null) {
            return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(tabularRate.getRate()) * 0.001;
        }
        return 0.0;
    }

    @Override
    public double calculateLargeSumRebateAmount() {
        DiscountSAModel discountSA = realm.where(DiscountSAModel.class).equalTo("plan_code", insurancePlanDetail.getCode())
                .lessThanOrEqualTo("from_sa", premiumCalculationData.getSumAssuredAmount())
                .greaterThanOrEqualTo("to_sa", premiumCalculationData.getSumAssuredAmount()).findFirst();
        if (discountSA != null) {
            return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(discountSA.getRate()) * 0.001;
        }
        return 0.0;
    }

    @Override
    public double calculateModeRebateAmount() {
        return 0;
    }

    @Override
    public double calculatePremiumAmount() {
        return premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount() + premiumCalculationData.getModeRebateAmount();
    }

    @Override
    public double calculateDiscountAmount() {
        return 0;
    }

    @Override
    public double calculateRiderBenefitAmount() {
        double factor = 0;
        switch (chosenRiderBenefit) {
            case "ADB":
                factor = 1;
                break;
            case "ADB/PWB/MIB":
                factor = 2;
                break;
        }
        double value = (premiumCalculationData.getSumAssuredAmount() > 10000000) ? 10000000 : premiumCalculationData.getSumAssuredAmount();
        return (value * factor) * 0.001;
    }

    @Override
    public double calculatePwbAmount() {
        // The lookup term is the years left until age 16 and the lookup age is the proposer's, so
        // a child aged 10 with a proposer aged 35 queries term "6" and age "35". The result is a
        // percentage of the base premium, e.g. 21,800 at rate 3 gives 654, so
        // calculatePremiumAmount must have run first.
        int diff = 16 - (isAge?age:calculateAge());
        BenefitRateModel benefitRate = realm.where(BenefitRateModel.class).equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "PWB")
                .equalTo("policy_term_year", String.valueOf(diff))
                .equalTo("entry_age", proposer_age.getText().toString()).findFirst();
        if (benefitRate != null) {
            return premiumCalculationData.getPremiumAmount() * Double.parseDouble(benefitRate.getRate()) * 0.01;
        }
        return 0.0;
    }

    @Override
    public double calculteMibAmount() {
        // Uses the same years-to-16 and proposer-age lookup as calculatePwbAmount, but charges per
        // thousand of the sum assured capped at 10,000,000.
        int diff = 16 - (isAge?age:calculateAge());
        BenefitRateModel benefitRate = realm.where(BenefitRateModel.class).equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "MIB")
                .equalTo("policy_term_year", String.valueOf(diff))
                .equalTo("entry_age", proposer_age.getText().toString()).findFirst();
        if (benefitRate != null) {
            double value = (premiumCalculationData.getSumAssuredAmount() > 10000000) ? 10000000 : premiumCalculationData.getSumAssuredAmount();
            return value * Double.parseDouble(benefitRate.getRate()) * 0.001;
        }
        return 0.0;
    }

    @Override
    public double calculateOccupationAmount(boolean isADBIncluded) {
        OccupationRateModel rate = realm.where(OccupationRateModel.class).equalTo("pK", occupation_Id).findFirst();
        if (rate != null) {
            if (isADBIncluded) {
                Double part1 = ((premiumCalculationData.getSumAssuredAmount() > 10000000) ? 10000000 : premiumCalculationData.getSumAssuredAmount()) * Double.parseDouble(rate.getExtra_adb_rate()) * ((float) premiumCalculationData.getPolicyTerm() / premiumCalculationData.getPremiumPayingTerm()) * 0.001;
                Double part2 = premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(rate.getOccupation_extra_rate()) * ((float) premiumCalculationData.getPolicyTerm() / premiumCalculationData.getPremiumPayingTerm()) * 0.001;
                return part1 + part2;
            } else {
                return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(rate.getOccupation_extra_rate()) * 0.001;
            }
        }
        return 0.0;
    }

    @Override
    public double calculatePeriodicPremiumAmount() {
        // Adds the base premium, rider, PWB, MIB and occupation amounts, then divides by the
        // payment-mode divider, which stays 1 in this class. All five must be stored before this
        // call.
        double actualValue = (premiumCalculationData.getPremiumAmount()
                + premiumCalculationData.getRiderBenefitAmount()
                + premiumCalculationData.getPwbAmount()
                + premiumCalculationData.getMibAmount()
                + premiumCalculationData.getOccupationAmount()) / premiumCalculationData.getPaymentModeDivider();
        return actualValue;
    }

    @Override
    public double calculateNetPremiumAmount() {
        return premiumCalculationData.getPeriodicPremiumAmount();
    }

    @Override
    public double calculatePlanSpecificPremium() {
        premiumCalculationData.setSumAssuredAmount(Double.parseDouble(sum_assured.getText().toString()));
        premiumCalculationData.setClientAge(isAge?age:calculateAge());
        premiumCalculationData.setPaymentModeRate(paymentModeRate);
        premiumCalculationData.setPaymentModeDivider(paymentModeDivider);
        premiumCalculationData.setPolicyTerm(Integer.parseInt(chosenPolicyTerm));
        // The paying term is set equal to the policy term, which makes the term ratio in
        // calculateOccupationAmount equal to 1.
        premiumCalculationData.setPremiumPayingTerm(premiumCalculationData.getPolicyTerm());
        if (textInputProposer.getVisibility() == View.VISIBLE) {
            premiumCalculationData.setProposerAge(Integer.parseInt(proposer_age.getText().toString()));
        } else {
            premiumCalculationData.setProposerAge(0);
        }
        premiumCalculationData.setTabularRateAmount(calculateTabularRateAmount());
        premiumCalculationData.setLargeSumRebateAmount(calculateLargeSumRebateAmount());
        premiumCalculationData.setModeRebateAmount(calculateModeRebateAmount());
        premiumCalculationData.setPremiumAmount(calculatePremiumAmount());
        // The rider amount counts only while the adult rider section is shown. PWB and MIB count
        // only while the child section is shown and their box is checked.
        if (benefitsRider.getVisibility() == View.VISIBLE) {
            premiumCalculationData.setRiderBenefitAmount(calculateRiderBenefitAmount());
        } else {
            premiumCalculationData.setRiderBenefitAmount(0.0);
        }

        if (benefitsChildren.getVisibility() == View.VISIBLE && chkbox_PWB.isChecked()) {
            premiumCalculationData.setPwbAmount(calculatePwbAmount());
        } else {
            premiumCalculationData.setPwbAmount(0.0);
        }

        if (benefitsChildren.getVisibility() == View.VISIBLE && chkbox_MIB.isChecked()) {
            premiumCalculationData.setMibAmount(calculteMibAmount());
        } else {
            premiumCalculationData.setMibAmount(0.0);
        }

        // Only the exact "ADB" choice adds the extra-ADB part; "ADB/PWB/MIB" takes the
        // occupation-only branch.
        boolean isADBIncluded = chosenRiderBenefit.equals("ADB");
        premiumCalculationData.setOccupationAmount(calculateOccupationAmount(isADBIncluded));

        premiumCalculationData.setPeriodicPremiumAmount(calculatePeriodicPremiumAmount());
        premiumCalculationData.setNetPremiumAmount(calculateNetPremiumAmount());
        Log.d("CALCULATION JDTP", premiumCalculationData.toString());
        // The CI premium is added to the returned value but is not stored in the model's net
        // premium, so the logged model excludes it.
        Double ciPremium = 0.0;
        if (chkbox_ci.isChecked()) {
            ciPremium = calculateciPremiumAmount();
        }

        return premiumCalculationData.getNetPremiumAmount() + ciPremium;
    }


}
