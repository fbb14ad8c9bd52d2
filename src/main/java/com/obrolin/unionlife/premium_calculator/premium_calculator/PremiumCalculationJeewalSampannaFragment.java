/*
 * Lets a user enter an age or date of birth, sum assured, premium paying term, payment mode,
 * occupation and optional riders for one plan code, then computes and shows a premium from rate
 * rows stored in Realm. Plan limits arrive as Bundle strings read in onCreate. The Realm instance
 * opened in onCreateView is queried in onActivityCreated for the plan row, its occupations and the
 * payment modes, and is closed in onDestroyView, so every query must run between those callbacks.
 * Spinner, checkbox and radio listeners store the user's choices in fields. Pressing calculate
 * resets premiumCalculationData, runs validateForm, then calculatePlanSpecificPremium, which fills
 * that model in a fixed order because each calculate method reads amounts stored by earlier steps.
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
 * Implements the PremiumCalculations steps. Each calculate method reads its inputs from
 * premiumCalculationData or from the current widgets, so calling one outside the order
 * calculatePlanSpecificPremium uses reads amounts that are reset or left from an earlier click.
 */
public class PremiumCalculationJeewalSampannaFragment extends Fragment implements PremiumCalculations{

    @BindView(R.id.payingModeLabel)
    TextView payingModeLabel;
    @BindView(R.id.occupationLabel)
    TextView occupationLabel;
    @BindView(R.id.premiumPayingTermLabel)
    TextView premiumPayingLabel;
    @BindView(R.id.spinner_occupation)
    Spinner occupationSpinner;
    /**
     * Shows the plan's maximum term, which calculatePlanSpecificPremium parses back as the policy
     * term.
     */
    @BindView(R.id.spinner_policy_term)
    TextView policyTermTv;
    @BindView(R.id.spinner_paying_mode)
    Spinner payingModeSpinner;
    @BindView(R.id.spinner_premium_paying_term)
    Spinner premiumPayingTermSpinner;
    @BindView(R.id.spinner_benefit)
    Spinner riderBenefitSpinner;
    /**
     * Holds the committed date-of-birth text. validateAge treats empty text as no date chosen
     * while in DOB mode, and clicking it opens or commits the picker.
     */
    @BindView(R.id.et_dob)
    TextView etDOB;
    @BindView(R.id.parent_layout)
    SlidingRelativeLayout parentLayout;
    @BindView(R.id.et_sum_assured)
    EditText sum_assured;
    @BindView(R.id.cv_netPremium)
    CardView cv_netPremium;
    @BindView(R.id.tv_netPremium)
    TextView tv_netPremium;
    @BindView(R.id.btn_calculate)
    ActionProcessButton calculate;
    @BindView(R.id.et_proposer_age)
    EditText proposer_age;
    @BindView(R.id.textInput_proposer)
    TextInputLayout textInputProposer;
    /**
     * Shown for ages under 16 with the PWB and MIB checkboxes and the proposer age;
     * calculatePlanSpecificPremium prices PWB and MIB only while this is visible.
     */
    @BindView(R.id.benefits)
    LinearLayout benefitsChildren;
    /**
     * Shown for ages 16 and over; the rider benefit is priced only while this is visible.
     */
    @BindView(R.id.benefits2)
    LinearLayout benefitsRider;
    @BindView(R.id.chkbox_PWB)
    CheckBox chkbox_PWB;
    @BindView(R.id.chkbox_MIB)
    CheckBox chkbox_MIB;
    @BindView(R.id.et_agee)
    Spinner agespinner;
    @BindView(R.id.agecard)
    CardView agecard;
    @BindView(R.id.ageradio)
    RadioGroup ageradio;
    @BindView(R.id.agebtn)
    RadioButton agebtn;
    @BindView(R.id.dobbtn)
    RadioButton dobbtn;
    @BindView(R.id.dob_picker)
    DatePicker dob;
    @BindView(R.id.btn_choose_dob)
    Button choose_dob;
    @BindView(R.id.et_age)
    TextView etAGE;
    /**
     * CI amount text; kept at "0" and disabled while the CI checkbox is unchecked.
     */
    @BindView(R.id.et_cibenefit)
    EditText ci;
    @BindView(R.id.chkbox_ci)
    CheckBox chkbox_ci;
    /**
     * CI section; validateForm checks the CI amount only while this is visible and the box is
     * checked.
     */
    @BindView(R.id.cibenefits)
    LinearLayout cibenefit;
    @BindView(R.id.doblinear)
    LinearLayout doblinear;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.agelinear)
    LinearLayout agelinear;
    /**
     * Shared by several spinners in turn (term, occupation, rider, payment mode); only the latest
     * assignment is kept here, each spinner keeps its own.
     */
    private ArrayAdapter adapter;
    private ArrayAdapter ageAdapter;
    private String fragmentTitle = null;
    private String chosenPlan = null;
    private String occupation_Id = null;
    private String chosenPremiumPayingTerm = null;
    /**
     * Rider code used as benefit_code in the rider rate query; set to "none" on each rider
     * selection and, for LW and LE plan codes, suffixed with "_LW" or "_LE".
     */
    private String chosenRiderBenefit = "none";
    /**
     * Holds one row built from the Bundle limits, shown in the RecyclerView.
     */
    List<DetailModel> detailModelList = new ArrayList<>();
    /**
     * True once the age radio is pressed and false after the DOB radio; every age lookup uses the
     * spinner age when true and the picker age otherwise.
     */
    Boolean isAge = false;
    DetailAdapter detailAdapter;
    RecyclerView recyclerView;
    /**
     * Spinner positions; 0 is the placeholder item, which validateForm rejects.
     */
    private int payingModeSelectedPosition = 0;
    private int occupationSelectedPosition = 0;
    /**
     * Percentage rate and divider for the chosen payment mode; the defaults 0 and 1 leave amounts
     * unchanged when no mode has been chosen.
     */
    private int paymentModeRate = 0;
    private int paymentModeDivider = 1;
    private int premiumPayingTermSelectedPosition = 0;
    /**
     * Latest age from the spinner or from a committed, in-range date of birth.
     */
    int age;
    /**
     * Entry age bounds from the Bundle; they set the range of the age spinner.
     */
    int maxage;
    int minage;
    /**
     * True while the date picker is open; both DOB click handlers read and flip it.
     */
    private boolean toggle = false;
    // region Realm

    RealmResults<PaymentModel> payingModes;
    /**
     * Opened in onCreateView and closed in onDestroyView.
     */
    private Realm realm;

    // endregion

    private ProductDetailModel insurancePlanDetail;

    /**
     * Reset on each calculate click and then filled step by step by calculatePlanSpecificPremium.
     */
    private PremiumCalculationModel premiumCalculationData = new PremiumCalculationModel();

    /**
     * All six values travel as strings; minAge and maxAge must be integer text because onCreate
     * parses them.
     */
    public static PremiumCalculationJeewalSampannaFragment newInstance(String fragTitle, String chosenPlanCode, String minAge, String maxAge, String minSum, String maxTerm) {
        PremiumCalculationJeewalSampannaFragment premiumCalculationFragment = new PremiumCalculationJeewalSampannaFragment();

        Bundle args = new Bundle();
        args.putString("fragmentTitle", fragTitle);
        args.putString("chosenPlan", chosenPlanCode);
        args.putString("minAge", minAge);
        args.putString("maxAge", maxAge);
        args.putString("minSum", minSum);
        args.putString("maxTerm", maxTerm);
        premiumCalculationFragment.setArguments(args);

        return premiumCalculationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The two-argument getString returns the default only when the key is absent.
        fragmentTitle = getArguments().getString("fragmentTitle", getString(R.string.app_name));
        chosenPlan = getArguments().getString("chosenPlan", "");
        String minAge = getArguments().getString("minAge", "");
        String maxAge = getArguments().getString("maxAge", "");
        String minsum = getArguments().getString("minSum", "");
        String maxterm = getArguments().getString("maxTerm", "");
        // Integer.parseInt throws NumberFormatException if the age arguments are missing (default
        // "") or not integers.
        minage = Integer.parseInt(minAge);
        maxage = Integer.parseInt(maxAge);
        detailModelList.add(new DetailModel(minAge, maxAge,
                minsum, maxterm));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        realm = Realm.getDefaultInstance();
        View view = inflater.inflate(R.layout.fragment_premium_calculation_le, container, false);
        // Must run before any bound field is touched below.
        ButterKnife.bind(this, view);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        detailAdapter = new DetailAdapter(detailModelList, getActivity());
        recyclerView.setAdapter(detailAdapter);
        // The two radios switch between entering an age and picking a date of birth.
        agebtn.setOnClickListener(first_radio_listener);
        dobbtn.setOnClickListener(second_radio_listener);
        List<String> list = new ArrayList<>();
        // The JS plan codes start with CI unchecked and hidden; other codes keep the layout's
        // default.
        switch (chosenPlan) {
            case "JS05": {
                chkbox_ci.setChecked(false);
                cibenefit.setVisibility(View.GONE);
                break;
            }
            case "JS10": {
                chkbox_ci.setChecked(false);
                cibenefit.setVisibility(View.GONE);
                break;
            }
            case "JS15": {
                chkbox_ci.setChecked(false);
                cibenefit.setVisibility(View.GONE);
                break;
            }
            case "JS20": {
                chkbox_ci.setChecked(false);
                cibenefit.setVisibility(View.GONE);
                break;
            }
            case "JS25": {
                chkbox_ci.setChecked(false);
                cibenefit.setVisibility(View.GONE);
                break;
            }
        }
        // Filling the plan's minimum sum assured reads insurancePlanDetail, which is set in
        // onActivityCreated, so this relies on the user ticking the box after that.
        chkbox_ci.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ci.setText(insurancePlanDetail.getMin_sum_assured());
                    ci.setEnabled(true);
                } else {
                    ci.setText("0");
                    ci.setEnabled(false);
                }
            }
        });
        // One entry per whole age, both bounds included; minage 18 and maxage 65 give 48 entries.
        for (int i = minage; i <= maxage; i++) {
            list.add(String.valueOf(i));
        }
        ageAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.orderitem, list);
        agespinner.setAdapter(ageAdapter);
        // Each selection parses the chosen text into age and switches between the child section
        // (under 16) and the rider section, mirroring the DOB commit path in choose_dob.
        agespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView ageResult = ((TextView) view);
                etAGE.setText(String.format(Locale.US, "(Age : %s)", ageResult.getText().toString()));
                age = Integer.parseInt(ageResult.getText().toString());
                // 16 is the same boundary used by the PWB, MIB and occupation formulas.
                if (age < 16) {
                    benefitsChildren.setVisibility(View.VISIBLE);
                    benefitsRider.setVisibility(View.GONE);
                    textInputProposer.setVisibility(View.VISIBLE);
                    // A child cannot take CI, so its amount is zeroed and unchecked before the
                    // section is hidden.
                    ci.setText("0");
                    chkbox_ci.setChecked(false);
                    cibenefit.setVisibility(View.GONE);
                } else {
                    textInputProposer.setVisibility(View.GONE);
                    benefitsRider.setVisibility(View.VISIBLE);
                    benefitsChildren.setVisibility(View.GONE);
                    // At 16 or over the JS codes keep CI hidden; any other plan shows the CI
                    // section reset to "0" and unchecked.
                    switch (chosenPlan) {
                        case "JS05": {
                            chkbox_ci.setChecked(false);
                            cibenefit.setVisibility(View.GONE);
                            break;
                        }
                        case "JS10": {
                            chkbox_ci.setChecked(false);
                            cibenefit.setVisibility(View.GONE);
                            break;
                        }
                        case "JS15": {
                            chkbox_ci.setChecked(false);
                            cibenefit.setVisibility(View.GONE);
                            break;
                        }
                        case "JS20": {
                            chkbox_ci.setChecked(false);
                            cibenefit.setVisibility(View.GONE);
                            break;
                        }
                        case "JS25": {
                            chkbox_ci.setChecked(false);
                            cibenefit.setVisibility(View.GONE);
                            break;
                        }
                        default: {
                            cibenefit.setVisibility(View.VISIBLE);
                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                        }
                    }
                }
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
        // Blocks dates after today in the picker.
        dob.setMaxDate(System.currentTimeMillis());
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears amounts from the previous click so none leak into this calculation.
                premiumCalculationData.reset();

                // Progress 1 shows the button busy and disabling it prevents a second click
                // mid-calculation.
                calculate.setProgress(1);
                calculate.setEnabled(false);
                tv_netPremium.setText("Rs.");
                if (validateForm()) {
                    // Includes the CI amount when the CI box is checked.
                    double netPremium = (calculatePlanSpecificPremium());
                    cv_netPremium.setVisibility(View.VISIBLE);
                    if (!chosenRiderBenefit.equals("None")) {
                        String benefit_name = chosenRiderBenefit;
                        double riderBenefit = premiumCalculationData.getRiderBenefitAmount();
                    }
                    // Two decimals with a US locale; 12345.678 shows as "Rs. 12345.68".
                    String resultText = String.format(Locale.US, "Rs. %.2f", netPremium);
                    tv_netPremium.setText(resultText);
                    // Posting lets the newly visible result card be laid out before scrolling to
                    // the bottom.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    calculate.setProgress(0);
                    calculate.setEnabled(true);
                } else {
                    // Progress -1 shows the error state; the button returns to normal and is
                    // re-enabled after 1200 ms.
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
            public void onClick(View view) {
                // First click opens the picker; a click while it is open commits the date.
                if (!toggle) {
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                } else {
                    // Closing here commits the picked date through choose_dob, whose click also
                    // hides the picker and flips the toggle.
                    choose_dob.performClick();
                    return;
                }
                // Reached only on the opening path, because the committing path returns after
                // choose_dob has flipped the toggle itself.
                toggle = !toggle;
            }
        });

        // Same open-or-commit toggle as etDOB, holding the commit logic for both.
        choose_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!toggle) {
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");

                } else {
                    dob.setVisibility(View.GONE);
                    choose_dob.setText("CHOOSE DOB");

                    TextView dobResult = etDOB;
                    // DatePicker months are zero-based, so 1 is added; year 1990, month 4, day 7
                    // shows "DOB : 1990-05-07" with the age from calculateAge.
                    dobResult.setText(String.format(Locale.US, "DOB : %d-%02d-%02d\n(Age : %d)", dob.getYear(), dob.getMonth() + 1, dob.getDayOfMonth(), calculateAge()));

                    // etDOB was just filled, so validateAge's empty-text check passes and only the
                    // age range decides.
                    if (validateAge()) {
                        // Stores the picker age so it matches what the spinner path would have
                        // set.
                        age = calculateAge();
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
                            switch (chosenPlan) {
                                case "JS05": {
                                    chkbox_ci.setChecked(false);
                                    cibenefit.setVisibility(View.GONE);
                                    break;
                                }
                                case "JS10": {
                                    chkbox_ci.setChecked(false);
                                    cibenefit.setVisibility(View.GONE);
                                    break;
                                }
                                case "JS15": {
                                    chkbox_ci.setChecked(false);
                                    cibenefit.setVisibility(View.GONE);
                                    break;
                                }
                                case "JS20": {
                                    chkbox_ci.setChecked(false);
                                    cibenefit.setVisibility(View.GONE);
                                    break;
                                }
                                case "JS25": {
                                    chkbox_ci.setChecked(false);
                                    cibenefit.setVisibility(View.GONE);
                                    break;
                                }
                                default: {
                                    cibenefit.setVisibility(View.VISIBLE);
                                    ci.setText("0");
                                    chkbox_ci.setChecked(false);
                                }
                            }
                        }

                        etDOB.setError(null);
                    } else {
                        etDOB.requestFocus();
                        // Out of range, age and the visible sections stay as they were and the
                        // bounds are shown.
                        etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                    }

                }
                // Flips on both paths, so the next click reopens the picker.
                toggle = !toggle;
            }
        });


    }

    /**
     * Builds the premium paying term list: placeholder at 0, then "1", then multiples of 5 up to
     * the maximum term minus 5.
     */
    private void setPremiumPayingTerm() {
        List<String> list = new ArrayList<>();
        list.add("Select A Premium Paying Term");
        list.add("1");
        // Maximum term 20 gives 5, 10 and 15, so the list is [placeholder, 1, 5, 10, 15]; maximum
        // term 5 leaves only "1".
        for (int i = 5; i <= Integer.parseInt(insurancePlanDetail.getMax_term()) - 5; i += 5) {
            list.add(String.valueOf(i));
        }
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        premiumPayingTermSpinner.setAdapter(adapter);
    }

    /**
     * Passes the picker's zero-based month as DatePicker reports it, together with the year and
     * day.
     */
    private int calculateAge() {
        return Utils.getNearerBirthday(dob.getYear(), dob.getMonth(), dob.getDayOfMonth());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Realm's findFirst returns null when no row matches, and the rest of the class
        // dereferences this, so a row for the plan code must exist.
        insurancePlanDetail = realm.where(ProductDetailModel.class).equalTo("code", chosenPlan).findFirst();
        // Final so the occupation listener can look up the chosen occupation's id.
        final RealmResults<OccupationRateModel> occupationModels = realm.where(OccupationRateModel.class).equalTo("plan_code", chosenPlan).findAll();
        payingModes = realm.where(PaymentModel.class).findAll();

        // The maximum term is shown and later reused as the policy term in every rate lookup.
        policyTermTv.setText(insurancePlanDetail.getMax_term());

        // Needs insurancePlanDetail, so it must follow the load above.
        setPremiumPayingTerm();

        // Placeholder at position 0 keeps occupation indices one ahead of occupationModels.
        List<String> occupationTypes = new ArrayList<>();
        occupationTypes.add("Select An Occupation");
        for (OccupationRateModel occupationModel : occupationModels) {
            occupationTypes.add(occupationModel.getOccupation_type());
        }

        // The mode list is set only later by setPayingModes, once a premium paying term other than
        // "1" is chosen.
        payingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                payingModeSelectedPosition = payingModeSpinner.getSelectedItemPosition();
                // Choosing the placeholder keeps the previous rate and divider, but validateForm
                // still rejects position 0.
                if (i > 0) {
                    payingModeLabel.setError(null);
                    String paymentSpecifier = ((TextView) view).getText().toString();
                    paymentModeRate = PaymentModel.getRate(payingModes, paymentSpecifier);
                    paymentModeDivider = PaymentModel.getDivider(payingModes, paymentSpecifier);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, occupationTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occupationSpinner.setAdapter(adapter);
        // Each occupation choice sets occupation_Id and rebuilds the rider list from two
        // occupation string arrays.
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                occupationSelectedPosition = occupationSpinner.getSelectedItemPosition();
                if (i > 0) {
                    occupationLabel.setError(null);
                    String occupation = ((TextView) view).getText().toString();
                    occupation_Id = OccupationRateModel.getOccupationId(occupationModels, occupation);
                    List<String> extraAdbOccupations = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations));
                    List<String> extraAdbOccupations2 = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations2));

                    // The first flag is membership in the first array, the second in the second
                    // array.
                    setRiderBenefits(extraAdbOccupations.contains(occupation), extraAdbOccupations2.contains(occupation));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        premiumPayingTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                premiumPayingTermSelectedPosition = premiumPayingTermSpinner.getSelectedItemPosition();
                if (i > 0) {
                    premiumPayingLabel.setError(null);
                    chosenPremiumPayingTerm = ((TextView) view).getText().toString();
                    // Term "1" removes the mode spinner's adapter, which validateForm and
                    // calculatePlanSpecificPremium treat as no mode (divider 1, rate 0).
                    if(chosenPremiumPayingTerm.equals("1")){
                        setPayingModes(true);
                    }else{
                        setPayingModes(false);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The second flag matters only when the first is true; with the first false the full list is
     * used.
     */
    private void setRiderBenefits(boolean occupationExtraRateAvailable, boolean adbRateApplicable) {

        String[] benefits;

        // In the first array only: [placeholder, ADB, None].
        if (occupationExtraRateAvailable && !adbRateApplicable) {
            benefits = new String[]{"Select A Rider Benefit", "ADB", "None"};
        } else if (occupationExtraRateAvailable) {
            benefits = new String[]{"Select A Rider Benefit", "None"};
        } else {
            benefits = new String[]{"Select A Rider Benefit", "ADB", "ADB/PWB/MIB", "None"};
        }

        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, benefits);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        riderBenefitSpinner.setAdapter(adapter);
        riderBenefitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reset first so picking the placeholder leaves "none".
                chosenRiderBenefit = "none";
                if (i > 0) {

                    String rider_benefit = ((TextView) view).getText().toString();

                    // "ADB" becomes "ADB_LW" for LW10 and "ADB_LE" for LE20; the JS codes and any
                    // other plan keep the text as shown.
                    switch (chosenPlan) {
                        case "LW05":
                        case "LW10":
                        case "LW15":
                        case "LW20":
                        case "LW25":
                        case "LW30": {
                            chosenRiderBenefit = rider_benefit + "_LW";
                            break;
                        }
                        case "LE10":
                        case "LE15":
                        case "LE20":
                        case "LE25":
                        case "LE30": {
                            chosenRiderBenefit = rider_benefit + "_LE";
                            break;
                        }
                        default: {
                            chosenRiderBenefit = rider_benefit;
                            break;
                        }
                    }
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
        // Closed before super so no later callback in this view's lifetime uses an open instance.
        realm.close();
        super.onDestroyView();
    }

    /**
     * Validates all form fields and selections.
     *
     * @return True if the form is valid otherwise false.
     */
    public boolean validateForm() {
        Activity context = getActivity();

        // Collects the sum assured and proposer age fields so Form.isValid checks them together.
        Form form = new Form(context);

        // Any parse failure below, such as a non-numeric CI amount or sum assured, makes the form
        // invalid without a message.
        try {
            // Age Validation
            if (!validateAge()) {
                // The age check runs first and stops the other checks from running.
                etDOB.requestFocus();
                etDOB.setError(String.format("Age should be between %s and %s", insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));

                return false;
            } else {
                etDOB.setError(null);
            }

            // Sum Assured Validation
            form.addField(Field.using(sum_assured).validate(NotEmpty.build(context)).validate(IsGreaterOrLess.build
                    (context, Double.parseDouble(insurancePlanDetail.getMin_sum_assured()), true)));

            // Proposer's Age Validation
            if (textInputProposer.getVisibility() == View.VISIBLE) {
                // Proposer age is required only while the child section shows it, that is for ages
                // under 16.
                form.addField(Field.using(proposer_age).validate(NotEmpty.build(context)));
            }

            // Remaining checks run in order and the first failure returns, so only one spinner
            // error shows at a time.
            if (!form.isValid()) {
                return false; // form is invalid
            }

            // Premium Paying Term Validation
            if (premiumPayingTermSelectedPosition == 0) {
                // Position 0 is the placeholder, so no term has been chosen.
                premiumPayingLabel.requestFocus();
                premiumPayingLabel.setError("Select a premium paying term.");
                return false;
            } else {
                premiumPayingLabel.setError(null);
            }

            // Premium Payment Mode Validation
            if (payingModeSpinner.getAdapter() != null && payingModeSelectedPosition == 0) {
                payingModeLabel.requestFocus();
                payingModeLabel.setError("Select a payment mode.");
                return false;
            } else {
                payingModeLabel.setError(null);
            }

            // Occupation Validation
            if (occupationSelectedPosition == 0) {
                occupationLabel.requestFocus();
                occupationLabel.setError("Select an occupation.");
                return false;
            } else {
                occupationLabel.setError(null);
            }
            // CI checks only while the section is visible and the box is checked.
            if (cibenefit.getVisibility() == View.VISIBLE && chkbox_ci.isChecked()) {
                // Sum assured 1,000,000 with CI 1,200,000 fails here before the other CI checks.
                if (Double.parseDouble(ci.getText().toString()) > Double.parseDouble(sum_assured.getText().toString())) {
                    ci.requestFocus();
                    ci.setError("CI Amount should be at most Sum Assured");
                    return false;
                }
                if (Double.parseDouble(ci.getText().toString()) > 5000000) {
                    ci.requestFocus();
                    ci.setError("CI Amount should be at most Rs. 5000000.");
                    return false;
                }
                // The CI floor is the plan's minimum sum assured.
                if (Double.parseDouble(ci.getText().toString()) < Double.parseDouble(insurancePlanDetail.getMin_sum_assured())) {
                    ci.requestFocus();
                    ci.setError("CI Amount should be at least Minimum Sum Assured");
                    return false;
                }
                ci.setError(null);
            }
        } catch (NumberFormatException ignored) {
            return false;
        }

        return true;
    }

    /**
     * False whenever etDOB text is empty in DOB mode. The age checked is the spinner age in
     * age mode and the picker age otherwise.
     */
    private boolean validateAge() {
        // In age mode the etDOB text is ignored, so an in-range spinner age passes on its own.
        return ((isAge || !etDOB.getText().toString().isEmpty()) && Utils.isWithInRange((isAge ? age : calculateAge()), Integer.parseInt(insurancePlanDetail.getMin_entry_age()), Integer.parseInt(insurancePlanDetail.getMax_entry_age())));
    }

    /**
     * The CI premium is the CI amount times the rate per 1,000, divided by the mode divider.
     * Example: 1,000,000 at rate 2.5, half-yearly, gives 1,250. The row is keyed by premium paying
     * term as policy_term_year and by the spinner age in age mode or the picker age otherwise.
     * With no row the result is 0.
     */
    public double calculateciPremiumAmount() {
        double premiumAmount = 0.0;
        BenefitRateModel benefitRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", chosenPlan)
                .equalTo("benefit_code", "CI")
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPremiumPayingTerm()))
                .equalTo("entry_age", String.valueOf(isAge ? age : calculateAge())).findFirst();
        if (benefitRateModel != null) {
            // Unchecked CI gives 0 even when a rate row exists.
            if (chkbox_ci.isChecked()) {
                premiumAmount = (Double.parseDouble(ci.getText().toString()));
            } else {
                premiumAmount = 0;
            }
            // Divides by the divider stored in premiumCalculationData, so
            // calculatePlanSpecificPremium must have set it first; with no mode the divider is 1.
            premiumAmount = (premiumAmount * Double.parseDouble(benefitRateModel.getRate())) / premiumCalculationData.getPaymentModeDivider() / 1000.0;
        }
        return premiumAmount;
    }

    @Override
    public double calculateTabularRateAmount() {
        // All four keys come from premiumCalculationData, so client age, policy term and premium
        // paying term must be stored before this runs.
        PremiumRateModel planTableRate = realm.where(PremiumRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("entry_age", String.valueOf(premiumCalculationData.getClientAge()))
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .equalTo("term_year", String.valueOf(premiumCalculationData.getPremiumPayingTerm())).findFirst();

        if (planTableRate != null) {
            // Rate per 1,000 of sum assured; 1,000,000 at rate 45.2 gives 45,200.
            return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(planTableRate.getRate())
                    * 1 * 0.001;
        }
        // No matching row leaves the base premium at 0, so only riders would be charged.
        return 0;
    }

    @Override
    public double calculateLargeSumRebateAmount() {
        double rebateAmount = 0.0;

        // LE codes get no rebate, LW codes use a band table and JS codes fixed per-mille rates;
        // other codes get 0.
        switch (chosenPlan) {
            case "LE10":
            case "LE15":
            case "LE20":
            case "LE25":
            case "LE30":
                break;
            case "LW05":
            case "LW10":
            case "LW15":
            case "LW20":
            case "LW25":
            case "LW30": {
                // The band row whose from_sa to to_sa range, both ends included, holds the sum
                // assured.
                DiscountSAModel discountSAModel = realm.where(DiscountSAModel.class)
                        .equalTo("plan_code", insurancePlanDetail.getCode())
                        .lessThanOrEqualTo("from_sa", premiumCalculationData.getSumAssuredAmount())
                        .greaterThanOrEqualTo("to_sa", premiumCalculationData.getSumAssuredAmount()).findFirst();
                if (discountSAModel != null) {
                    rebateAmount = premiumCalculationData.getSumAssuredAmount()
                            * Double.parseDouble(discountSAModel.getRate()) * 0.001;
                }
                break;
            }
            case "JS05":
            case "JS10":
            case "JS15":
            case "JS20":
            case "JS25": {
                // Term "1" has higher per-mille rates than the other terms.
                if (premiumCalculationData.getPremiumPayingTerm() == 1) {
                    // Bands: under 500,000 gives 0; 500,000 up to but not including 1,000,000
                    // gives 1.5 per mille; 1,000,000 and above gives 3; for example 2,000,000
                    // gives 6,000.
                    if (premiumCalculationData.getSumAssuredAmount() < 500000) {
                        return 0;
                    } else if (premiumCalculationData.getSumAssuredAmount() >= 500000
                            && premiumCalculationData.getSumAssuredAmount() < 1000000) {
                        rebateAmount = premiumCalculationData.getSumAssuredAmount()
                                * 1.5 * 0.001;
                    } else {
                        rebateAmount = premiumCalculationData.getSumAssuredAmount()
                                * 3 * 0.001;
                    }
                } else {
                    // Other terms use 0.4 and 0.7 per mille; 800,000 gives 320.
                    if (premiumCalculationData.getSumAssuredAmount() < 500000) {
                        return 0;
                    } else if (premiumCalculationData.getSumAssuredAmount() >= 500000
                            && premiumCalculationData.getSumAssuredAmount() < 1000000) {
                        rebateAmount = premiumCalculationData.getSumAssuredAmount()
                                * 0.4 * 0.001;
                    } else {
                        rebateAmount = premiumCalculationData.getSumAssuredAmount()
                                * 0.7 * 0.001;
                    }
                }
            }
        }

        return rebateAmount;
    }

    @Override
    public double calculateModeRebateAmount() {
        double rebateAmount = 0.0;

        // Only the LW codes get a mode rebate; the rest, and unlisted codes, get 0.
        switch (chosenPlan) {
            case "JS05":
            case "JS10":
            case "JS15":
            case "JS20":
            case "JS25":
            case "LE10":
            case "LE15":
            case "LE20":
            case "LE25":
            case "LE30":
                break;
            case "LW05":
            case "LW10":
            case "LW15":
            case "LW20":
            case "LW25":
            case "LW30": {
                // Tabular amount less large-sum rebate, times the mode rate as a percentage:
                // (45,200 − 1,400) × 2 × 0.01 = 876.
                rebateAmount = ((premiumCalculationData.getTabularRateAmount() - premiumCalculationData.getLargeSumRebateAmount()) * premiumCalculationData.getPaymentModeRate() * 0.01);
                break;
            }
        }

        return rebateAmount;
    }

    @Override
    public double calculatePremiumAmount() {
        double premiumAmount = 0.0;

        // Java matches case labels whatever their position, so the JS labels after default still
        // reach their own branch.
        switch (chosenPlan) {
            case "LE10":
            case "LE15":
            case "LE20":
            case "LE25":
            case "LE30":
            case "LW05":
            case "LW10":
            case "LW15":
            case "LW20":
            case "LW25":
            case "LW30":
            // Base premium is tabular less large-sum rebate plus the stored mode rebate.
            default: {
                premiumAmount = premiumCalculationData.getTabularRateAmount()
                        - premiumCalculationData.getLargeSumRebateAmount()
                        + premiumCalculationData.getModeRebateAmount();
                break;
            }
            case "JS05":
            case "JS10":
            case "JS15":
            case "JS20":
            case "JS25": {
                // For the JS codes the divider picks a multiplier: 2 gives 0.507, 4 gives 0.255,
                // any other value leaves the amount unscaled; tabular 45,200 with no rebate and
                // divider 4 gives 11,526.
                if (premiumCalculationData.getPaymentModeDivider() == 2) {
                    premiumAmount = (premiumCalculationData.getTabularRateAmount() -
                            premiumCalculationData.getLargeSumRebateAmount()) * 0.507;
                } else if (premiumCalculationData.getPaymentModeDivider() == 4) {
                    premiumAmount = (premiumCalculationData.getTabularRateAmount() -
                            premiumCalculationData.getLargeSumRebateAmount()) * 0.255;
                } else {
                    premiumAmount = premiumCalculationData.getTabularRateAmount() -
                            premiumCalculationData.getLargeSumRebateAmount();
                }
                break;
            }
        }

        return premiumAmount;
    }

    @Override
    public double calculateRiderBenefitAmount() {
        // Keyed by plan, the rider code, policy term, the current age and premium paying term; the
        // rider code goes in as built, for example "ADB/PWB/MIB" for a JS plan.
        BenefitRateModel benefitRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", chosenRiderBenefit)
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .equalTo("entry_age", String.valueOf(isAge ? age : calculateAge()))
                .equalTo("term_year", String.valueOf(premiumCalculationData.getPremiumPayingTerm())).findFirst();
        // Logs the keys of the lookup above.
        Log.d("RIDER PARAMETERS", String.format("CODE %s- BENEFIT %s - PT %s - AGE %s- PPT %s", insurancePlanDetail.getCode(), chosenRiderBenefit, String.valueOf(premiumCalculationData.getPolicyTerm()), String.valueOf((isAge ? age : calculateAge())), String.valueOf(premiumCalculationData.getPremiumPayingTerm())));
        if (benefitRateModel != null) {
            Log.d("RIDER BENEFIT", String.format("%s", benefitRateModel.getId()));
            // Sum assured is capped at 10,000,000; 15,000,000 at rate 1.5 gives 10,000,000 × 1.5 /
            // 1,000 = 15,000.
            double sumAssured = premiumCalculationData.getSumAssuredAmount() > 10000000 ? 10000000 : premiumCalculationData.getSumAssuredAmount();
            return sumAssured * Double.parseDouble(benefitRateModel.getRate()) * 0.001;

        } else {
            Log.d("RIDER NULL", "FUCK SAKE");
        }

        // No matching row gives 0.
        return 0;
    }

    @Override
    public double calculatePwbAmount() {
        /*
         * General Formula
         * ===============
         * Premium Amount * Rate * Policy_Term / Premium_Paying_Term * 0.01
         *
         *
         * Special Rule
         * ============
         * If Client Age < 16 && Premium Paying Term == 1,
         * Then Term Year = (16 - Client Age).
         */
        int residualAge = 16 - (isAge ? age : calculateAge());
        // policy_term_year is 16 minus the current age, and entry_age is the proposer age text as
        // typed.
        BenefitRateModel benefitRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "PWB")
                .equalTo("policy_term_year", String.valueOf(residualAge))
                .equalTo("entry_age", proposer_age.getText().toString()).findFirst();

        if (benefitRateModel != null) {
            // Uses the stored base premium, so calculatePremiumAmount must run first; premium
            // 10,000, rate 2, client age 6, term "1" gives 10,000 × 2 × 10 × 0.01 = 2,000.
            if (premiumCalculationData.getClientAge() < 16 && premiumCalculationData.getPremiumPayingTerm() == 1) {
                return premiumCalculationData.getPremiumAmount()
                        * Double.parseDouble(benefitRateModel.getRate())
                        * (16 - premiumCalculationData.getClientAge()) * 0.01;
            } else {
                // The float cast keeps the term ratio fractional; policy term 20 and paying term
                // 15 give 1.333 instead of 1, and 20 over 10 gives 10,000 × 2 × 2 × 0.01 = 400.
                return premiumCalculationData.getPremiumAmount()
                        * Double.parseDouble(benefitRateModel.getRate())
                        * ((float) premiumCalculationData.getPolicyTerm()
                        / premiumCalculationData.getPremiumPayingTerm())
                        * 0.01;
            }
        }

        return 0;
    }

    @Override
    public double calculteMibAmount() {
        /*
         * General Formula
         * ===============
         * Sum Assured * Rate * Policy_Term / Premium_Paying_Term * 0.001
         *
         *
         * Special Rule
         * ============
         * If Client Age < 16 && Premium Paying Term == 1,
         * Then Term Year = (16 - Client Age).
         */
        double premiumAmount = 0.0;
        int residualAge = 16 - (isAge ? age : calculateAge());
        // Same keys as the PWB lookup but with benefit code MIB.
        BenefitRateModel benefitRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "MIB")
                .equalTo("policy_term_year", String.valueOf(residualAge))
                .equalTo("entry_age", proposer_age.getText().toString()).findFirst();

        if (benefitRateModel != null) {
            // Sum assured 500,000, rate 1.2, client age 10, term "1" gives 500,000 × 1.2 × 6 ×
            // 0.001 = 3,600.
            if (premiumCalculationData.getClientAge() < 16 && premiumCalculationData.getPremiumPayingTerm() == 1) {
                double sumAssured = premiumCalculationData.getSumAssuredAmount() > 10000000 ? 10000000 : premiumCalculationData.getSumAssuredAmount();
                premiumAmount = sumAssured
                        * Double.parseDouble(benefitRateModel.getRate())
                        * (16 - premiumCalculationData.getClientAge()) * 0.001;
            } else {
                // Same 10,000,000 cap as the child branch, with the fractional policy-to-paying
                // term ratio instead of 16 minus age.
                double sumAssured = premiumCalculationData.getSumAssuredAmount() > 10000000 ? 10000000 : premiumCalculationData.getSumAssuredAmount();
                premiumAmount = sumAssured
                        * Double.parseDouble(benefitRateModel.getRate())
                        * ((float) premiumCalculationData.getPolicyTerm()
                        / premiumCalculationData.getPremiumPayingTerm())
                        * 0.001;
            }
        }

        return premiumAmount;
    }

    @Override
    public double calculateOccupationAmount(boolean adbButtonFlag) {
        double premiumAmount = 0.0;
        // Looks up the row selected in the occupation spinner; no row gives 0.
        OccupationRateModel occupationRateModel = realm.where(OccupationRateModel.class).equalTo("pK", occupation_Id).findFirst();
        if (occupationRateModel != null) {
            // The term factor is 16 minus client age for a child paying once, otherwise policy
            // term over premium paying term.
            if (premiumCalculationData.getClientAge() < 16 && premiumCalculationData.getPremiumPayingTerm() == 1) {
                // With an ADB rider the extra ADB rate applies to the capped sum assured and the
                // occupation rate to the full sum assured.
                if (adbButtonFlag) {
                    double sumAssured = premiumCalculationData.getSumAssuredAmount() > 10000000 ? 10000000 : premiumCalculationData.getSumAssuredAmount();
                    Double adb = sumAssured
                            * Double.parseDouble(occupationRateModel.getExtra_adb_rate())
                            * (16 - premiumCalculationData.getClientAge()) * 0.001;

                    Double occupational = premiumCalculationData.getSumAssuredAmount()
                            * Double.parseDouble(occupationRateModel.getOccupation_extra_rate())
                            * (16 - premiumCalculationData.getClientAge()) * 0.001;

                    premiumAmount = adb + occupational;
                } else {
                    premiumAmount = premiumCalculationData.getSumAssuredAmount()
                            * Double.parseDouble(occupationRateModel.getOccupation_extra_rate())
                            * 1
                            * (16 - premiumCalculationData.getClientAge()) * 0.001;
                }
            } else {
                if (adbButtonFlag) {
                    // Sum assured 12,000,000, ADB rate 1, occupation rate 0.5, ratio 20/10: ADB
                    // 10,000,000 × 1 × 2 × 0.001 = 20,000 plus occupation 12,000,000 × 0.5 × 2 ×
                    // 0.001 = 12,000, total 32,000.
                    double sumAssured = premiumCalculationData.getSumAssuredAmount() > 10000000 ? 10000000 : premiumCalculationData.getSumAssuredAmount();
                    Double adb = sumAssured
                            * Double.parseDouble(occupationRateModel.getExtra_adb_rate())
                            * ((float) premiumCalculationData.getPolicyTerm()
                            / premiumCalculationData.getPremiumPayingTerm()) * 0.001;

                    Double occupational = premiumCalculationData.getSumAssuredAmount()
                            * Double.parseDouble(occupationRateModel.getOccupation_extra_rate())
                            * ((float) premiumCalculationData.getPolicyTerm()
                            / premiumCalculationData.getPremiumPayingTerm()) * 0.001;

                    premiumAmount = adb + occupational;
                } else {
                    // Without ADB only the occupation extra is charged, on the uncapped sum
                    // assured.
                    premiumAmount = premiumCalculationData.getSumAssuredAmount()
                            * Double.parseDouble(occupationRateModel.getOccupation_extra_rate())
                            * ((float) premiumCalculationData.getPolicyTerm()
                            / premiumCalculationData.getPremiumPayingTerm()) * 0.001;
                }
            }
        }

        return premiumAmount;
    }

    @Override
    public double calculatePeriodicPremiumAmount() {
        // Only the rider, PWB, MIB and occupation sum is divided by the mode divider; the base
        // premium is added as stored. Base 11,526 with a rider sum of 4,000 and divider 4 gives
        // 12,526.
        return premiumCalculationData.getPremiumAmount()
                + (premiumCalculationData.getRiderBenefitAmount()
                + premiumCalculationData.getPwbAmount()
                + premiumCalculationData.getMibAmount()
                + premiumCalculationData.getOccupationAmount()) / premiumCalculationData.getPaymentModeDivider();
    }

    @Override
    public double calculateNetPremiumAmount() {
        // Net premium equals the periodic premium; no discount is taken here.
        double periodicPremiumAmount = premiumCalculationData.getPeriodicPremiumAmount();

        return periodicPremiumAmount;
    }

    @Override
    public double calculateDiscountAmount() {
        // Returns 0 for every plan.
        return 0;
    }

    @Override
    public double calculatePlanSpecificPremium() {
        // validateForm has already checked this is present and numeric.
        premiumCalculationData.setSumAssuredAmount(Double.parseDouble(sum_assured.getText().toString()));
        // The client age stored here keys the tabular rate and drives the under-16 branches.
        premiumCalculationData.setClientAge(isAge ? age : calculateAge());

        // A null adapter means term "1", which is priced with divider 1 and no mode rate.
        if (payingModeSpinner.getAdapter() != null) {
            premiumCalculationData.setPaymentModeRate(paymentModeRate);
            premiumCalculationData.setPaymentModeDivider(paymentModeDivider);
        } else {
            premiumCalculationData.setPaymentModeDivider(1);
            premiumCalculationData.setPaymentModeRate(0);
        }

        // Parses the maximum term shown in policyTermTv.
        premiumCalculationData.setPolicyTerm(Integer.parseInt(policyTermTv.getText().toString()));
        // Set by the term spinner; validateForm ensures a term other than the placeholder was
        // chosen.
        premiumCalculationData.setPremiumPayingTerm(Integer.parseInt(chosenPremiumPayingTerm));

        // PWB and MIB read the proposer age straight from its field, not from this stored value.
        if (textInputProposer.getVisibility() == View.VISIBLE) {
            premiumCalculationData.setProposerAge(Integer.parseInt(proposer_age.getText().toString()));
        } else {
            premiumCalculationData.setProposerAge(0);
        }

        // Order matters: the large-sum rebate, mode rebate and base premium each read amounts
        // stored just before them.
        premiumCalculationData.setTabularRateAmount(calculateTabularRateAmount());
        premiumCalculationData.setLargeSumRebateAmount(calculateLargeSumRebateAmount());
        // Logs a second computation of the same rebate.
        Log.d("", String.valueOf(calculateLargeSumRebateAmount()));
        premiumCalculationData.setModeRebateAmount(calculateModeRebateAmount());
        premiumCalculationData.setPremiumAmount(calculatePremiumAmount());

        // The rider is priced only for ages 16 and over, when its section is shown.
        if (benefitsRider.getVisibility() == View.VISIBLE) {
            premiumCalculationData.setRiderBenefitAmount(calculateRiderBenefitAmount());
        } else {
            premiumCalculationData.setRiderBenefitAmount(0.0);
        }

        // PWB and MIB are priced only for children whose boxes are ticked.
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

        // ADB extra applies only to the plain ADB rider codes, not to the ADB/PWB/MIB combination.
        premiumCalculationData.setOccupationAmount(calculateOccupationAmount(
                chosenRiderBenefit.equals("ADB_LE")
                        || chosenRiderBenefit.equals("ADB_LW")
                        || chosenRiderBenefit.equals("ADB")));

        // Periodic needs every amount above, and net reads periodic.
        premiumCalculationData.setPeriodicPremiumAmount(calculatePeriodicPremiumAmount());
        premiumCalculationData.setNetPremiumAmount(calculateNetPremiumAmount());
        Log.d("CALCULATION Limited", premiumCalculationData.toString());
        // CI is added outside the stored net premium and has already been divided by the mode
        // divider itself.
        Double ciAmount = 0.0;
        if (chkbox_ci.isChecked()) {
            ciAmount = calculateciPremiumAmount();
        }
        return premiumCalculationData.getNetPremiumAmount() + ciAmount;
    }

    public void setPayingModes(boolean joypro) {
        List<String> payingModeTypes;
        // Term "1" removes the mode spinner's adapter; any other term lists a placeholder then
        // every payment mode in query order.
        if (!joypro) {
            payingModeTypes = new ArrayList<>();
            payingModeTypes.add("Select A Payment Mode");
            for (PaymentModel paymentModeModel : payingModes) {
                payingModeTypes.add(paymentModeModel.getPayment_mode());
            }
            // For the JS codes the entry at index 4, the fourth mode from the query, is removed;
            // this needs at least four PaymentModel rows or remove throws
            // IndexOutOfBoundsException.
            switch (chosenPlan) {
                case "JS05": {
                    payingModeTypes.remove(4);
                    break;
                }
                case "JS10": {
                    payingModeTypes.remove(4);
                    break;
                }
                case "JS15": {
                    payingModeTypes.remove(4);
                    break;
                }
                case "JS20": {
                    payingModeTypes.remove(4);
                    break;
                }
                case "JS25": {
                    payingModeTypes.remove(4);
                    break;
                }

            }
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, payingModeTypes);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            payingModeSpinner.setAdapter(adapter);
        } else {
            // A null adapter is what validateForm and calculatePlanSpecificPremium test for as no
            // payment mode.
            payingModeSpinner.setAdapter(null);
        }
    }

    /**
     * Age mode: shows the age spinner and its label and hides the DOB text, button and picker.
     */
    View.OnClickListener first_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            etAGE.setVisibility(View.VISIBLE);
            agespinner.setVisibility(View.VISIBLE);
            agecard.setVisibility(View.VISIBLE);
            etDOB.setVisibility(View.GONE);
            choose_dob.setVisibility(View.GONE);
            dob.setVisibility(View.GONE);
            // Makes validateAge and every age-keyed lookup use the spinner age.
            isAge = true;
            // A date of birth set meanwhile changed the age and the sections it shows, so the age
            // that the spinner shows applies again.
            Utils.reselect(agespinner);
        }
    };

    /**
     * DOB mode: shows the DOB text and button and hides the age spinner and card.
     */
    View.OnClickListener second_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            etDOB.setVisibility(View.VISIBLE);
            choose_dob.setVisibility(View.VISIBLE);
            etAGE.setVisibility(View.GONE);
            agecard.setVisibility(View.GONE);
            agespinner.setVisibility(View.GONE);
            // From here every age lookup uses the picker, and validateAge also requires a
            // committed date in etDOB.
            isAge = false;
        }
    };
}
