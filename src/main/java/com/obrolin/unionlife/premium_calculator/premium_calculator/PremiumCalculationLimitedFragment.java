/*
 * Collects a client's entry details for one insurance plan and computes a net premium from rate
 * tables stored in Realm. The client's age comes from either an age spinner or a date picker, and
 * the age picks which benefit sections are visible. Spinners supply the premium paying term,
 * payment mode, occupation and rider benefit. newInstance packs the plan code and limits into
 * arguments. onCreate parses them, onCreateView binds views and opens Realm, and onActivityCreated
 * loads the plan, occupations and payment modes. A Calculate click runs validateForm and then
 * calculatePlanSpecificPremium, which fills the shared premiumCalculationData one step at a time.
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
 * Each overridden calculate method reads amounts that earlier steps stored in
 * premiumCalculationData, so their results only hold when calculatePlanSpecificPremium calls them
 * in its order.
 */
public class PremiumCalculationLimitedFragment extends Fragment implements PremiumCalculations {
    private ArrayAdapter adapter;

    @BindView(R.id.parent_layout)
    SlidingRelativeLayout parentLayout;
    @BindView(R.id.spinner_occupation)
    Spinner occupationSpinner;
    @BindView(R.id.spinner_paying_mode)
    Spinner payingModeSpinner;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.payingModeLabel)
    TextView payingModeLabel;
    /**
     * The date of birth picker, capped at today in onViewCreated; calculateAge reads it for every
     * age in DOB mode.
     */
    @BindView(R.id.dob_picker)
    DatePicker dob;

    /**
     * The proposer age is required only while its input layout is visible, and its text is the
     * entry_age key for the PWB and MIB rate lookups.
     */
    @BindView(R.id.et_proposer_age)
    EditText proposer_age;

    /**
     * Shows the plan's max_term, and calculatePlanSpecificPremium parses this text back as the
     * policy term, so it must hold an integer string.
     */
    @BindView(R.id.spinner_policy_term)
    TextView policyTermTv;

    @BindView(R.id.agelinear)
    LinearLayout agelinear;

    @BindView(R.id.doblinear)
    LinearLayout doblinear;

    @BindView(R.id.occupationLabel)
    TextView occupationLabel;
    @BindView(R.id.premiumPayingTermLabel)
    TextView premiumPayingLabel;
    @BindView(R.id.tv_netPremium)
    TextView tv_netPremium;

    @BindView(R.id.et_sum_assured)
    EditText sum_assured;
    /**
     * The CI section is shown only for ages 16 and up, and validateForm checks the CI amount only
     * while it is visible and checked.
     */
    @BindView(R.id.cibenefits)
    LinearLayout cibenefit;
    @BindView(R.id.et_cibenefit)
    EditText ci;
    @BindView(R.id.et_dob)
    TextView etDOB;
    @BindView(R.id.et_age)
    TextView etAGE;

    @BindView(R.id.btn_calculate)
    ActionProcessButton calculate;
    @BindView(R.id.btn_choose_dob)
    Button choose_dob;
    /**
     * The children's section (PWB and MIB) is shown for ages under 16, and its visibility decides
     * whether those amounts are computed.
     */
    @BindView(R.id.benefits)
    LinearLayout benefitsChildren;
    /**
     * The rider section is shown for ages 16 and up, and its visibility decides whether a rider
     * benefit amount is computed.
     */
    @BindView(R.id.benefits2)
    LinearLayout benefitsRider;

    @BindView(R.id.agebtn)
    RadioButton agebtn;
    @BindView(R.id.dobbtn)
    RadioButton dobbtn;

    @BindView(R.id.chkbox_PWB)
    CheckBox chkbox_PWB;
    @BindView(R.id.chkbox_MIB)
    CheckBox chkbox_MIB;
    @BindView(R.id.chkbox_ci)
    CheckBox chkbox_ci;
    @BindView(R.id.spinner_premium_paying_term)
    Spinner premiumPayingTermSpinner;

    @BindView(R.id.spinner_benefit)
    Spinner riderBenefitSpinner;
    /**
     * Visible together with the children's section, and its visibility decides whether proposer
     * age is validated and stored.
     */
    @BindView(R.id.textInput_proposer)
    TextInputLayout textInputProposer;
    @BindView(R.id.cv_netPremium)
    CardView cv_netPremium;
    @BindView(R.id.agecard)
    CardView agecard;
    @BindView(R.id.ageradio)
    RadioGroup ageradio;


    
    /**
     * The product row whose code matches chosenPlan, loaded in onActivityCreated and read by
     * validation and every rate lookup.
     */
    private ProductDetailModel insurancePlanDetail;
    private Realm realm;
    private String fragmentTitle = null;
    /**
     * chosenRiderBenefit holds "none" until a rider option is picked, then the option text plus
     * "_LE" or "_LW", which is used as the benefit_code key.
     */
    private String chosenPlan = null, occupation_Id = null,
            chosenPremiumPayingTerm = null, chosenRiderBenefit = "none";
    private ArrayAdapter ageAdapter;
    DetailAdapter detailAdapter;
    /**
     * Holds the single DetailModel built from the arguments in onCreate, shown through
     * detailAdapter in the recycler view.
     */
    List<DetailModel> detailModelList=new ArrayList<>();
    /**
     * True in age mode, where the spinner's age is used; false in DOB mode, where calculateAge
     * reads the picker. Every age lookup branches on it.
     */
    Boolean isAge=false;
    @BindView(R.id.et_agee) Spinner agespinner;
    /**
     * age is set by the age spinner or by committing a DOB; minage and maxage bound the spinner's
     * list and come from the arguments.
     */
    int age,minage,maxage;
    /**
     * Position 0 of each spinner is its prompt row, so 0 means nothing chosen; a divider of 1 and
     * a rate of 0 leave the premium unsplit and unrebated.
     */
    private int payingModeSelectedPosition = 0, occupationSelectedPosition = 0,
            paymentModeRate = 0, paymentModeDivider = 1, premiumPayingTermSelectedPosition = 0;
    /**
     * Shared by etDOB and choose_dob: false while the date picker is hidden, true while it is
     * open.
     */
    private boolean toggle = false;
    /**
     * Reset on every Calculate click and then filled step by step, so each step sees only values
     * from the current run.
     */
    private PremiumCalculationModel premiumCalculationData = new PremiumCalculationModel();
    /**
     * Every PaymentModel row, with no plan filter, used to build the paying-mode spinner and to
     * look up a mode's rate and divider.
     */
    RealmResults<PaymentModel> payingModes;
    RecyclerView recyclerView;



    /**
     * All values travel as strings, and onCreate parses minage and maxage as integers, so they
     * must be integer strings.
     */
    public static PremiumCalculationLimitedFragment newInstance(String fragtitle, String insurancePlanCode,
                                                                String minage,String maxage,String minsum,
                                                                String maxterm) {
        Bundle bundle = new Bundle();
        bundle.putString("fragmentTitle", fragtitle);
        bundle.putString("chosenPlan", insurancePlanCode);
        bundle.putString("minAge", minage);
        bundle.putString("maxAge", maxage);
        bundle.putString("minSum", minsum);
        bundle.putString("maxTerm", maxterm);
        final PremiumCalculationLimitedFragment premiumCalculationFragment = new PremiumCalculationLimitedFragment();
        premiumCalculationFragment.setArguments(bundle);
        return premiumCalculationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the app name when no title was passed.
        fragmentTitle = getArguments().getString("fragmentTitle", getString(R.string.app_name));
        chosenPlan = getArguments().getString("chosenPlan", "");
        String minage=getArguments().getString("minAge", "");
        String maxage=getArguments().getString("maxAge", "");
        String minsum=getArguments().getString("minSum", "");
        String maxterm=getArguments().getString("maxTerm", "");
        // The empty-string defaults above would make parseInt throw, so minAge and maxAge must
        // always be passed as integers.
        this.minage=Integer.parseInt(minage);
        this.maxage=Integer.parseInt(maxage);
        detailModelList.add(new DetailModel(minage,maxage,minsum,maxterm));
     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        realm = Realm.getDefaultInstance();
        View view=inflater.inflate(R.layout.fragment_premium_calculation_le, container, false);
        ButterKnife.bind(this, view);
        recyclerView = view.findViewById(R.id.recycler_view);

        RecyclerView.LayoutManager manager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
         detailAdapter=new DetailAdapter(detailModelList,getActivity());
        recyclerView.setAdapter(detailAdapter);
        agebtn.setOnClickListener(first_radio_listener);
        dobbtn.setOnClickListener(second_radio_listener);
        ArrayList<String> ages = new ArrayList<>();
        // Checking CI prefills the plan's minimum sum assured and enables the field; unchecking
        // resets it to "0" and disables it. It reads insurancePlanDetail, which onActivityCreated
        // loads.
        chkbox_ci.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    ci.setText(insurancePlanDetail.getMin_sum_assured());
                    ci.setEnabled(true);
                }
                else {   ci.setText("0");
                    ci.setEnabled(false);
                }

            }
        });
         // Both bounds are inclusive: minage 18 and maxage 60 give the 43 entries "18" through
         // "60".
         for(int i=minage;i<=maxage;i++){
             ages.add(String.valueOf(i));
         }
        ageAdapter = new ArrayAdapter(getActivity().getApplicationContext(),R.layout.orderitem, ages);
        agespinner.setAdapter(ageAdapter);
        agespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast needs each row from R.layout.orderitem to be a TextView, and the age is
                // parsed from the row's text.
                TextView ide=(TextView)view;
                etAGE.setText(String.format(Locale.US, "(Age : %s)",ide.getText().toString()));
                age= Integer.parseInt(ide.getText().toString());
                // Ages under 16 show the children's benefits and proposer age and hide the rider
                // and CI sections; other ages do the reverse. Both paths reset CI to "0" and
                // uncheck it, so no CI amount survives an age change.
                if(age<16){
                 benefitsChildren.setVisibility(View.VISIBLE);
                 benefitsRider.setVisibility(View.GONE);
                 textInputProposer.setVisibility(View.VISIBLE);
                 ci.setText("0");
                 chkbox_ci.setChecked(false);
                 cibenefit.setVisibility(View.GONE);
             }else{
                 textInputProposer.setVisibility(View.GONE);
                 benefitsRider.setVisibility(View.VISIBLE);
                 benefitsChildren.setVisibility(View.GONE);
                 cibenefit.setVisibility(View.VISIBLE);
                 ci.setText("0");
                 chkbox_ci.setChecked(false);}
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }});
   return view; }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops a date of birth later than today from being picked.
        dob.setMaxDate(System.currentTimeMillis());

        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears amounts from the previous run before progress is shown and the button is
                // locked.
                premiumCalculationData.reset();
                calculate.setProgress(1);
                calculate.setEnabled(false);
                tv_netPremium.setText("Rs.");
                if (validateForm()) {
                    // Runs only after validation passes, because calculatePlanSpecificPremium
                    // parses the sum assured, term and proposer age that validateForm checks.
                    final double netAmount = calculatePlanSpecificPremium();
                    cv_netPremium .setVisibility(View.VISIBLE);
                    if (!chosenRiderBenefit.equals("None")) {
                        premiumCalculationData.getRiderBenefitAmount();
                    }
                    // Two decimals are always shown, so 1234.5 becomes "Rs. 1234.50".
                    String amount = String.format(Locale.US, "Rs. %.2f", netAmount);
                    tv_netPremium.setText(amount);
                    // Posting waits until the newly visible result card is laid out, so the scroll
                    // reaches the bottom.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    calculate.setProgress(0);
                    calculate.setEnabled(true);

                } else {
                    // The failed state stays on the button for 1200 ms, then the button is reset
                    // and re-enabled.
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

                // The toggle is shared with choose_dob, and closing the picker from either view
                // commits the date.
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
            public void onClick(View view) {

                // The first click opens the picker. The second closes it, writes the date and age
                // into etDOB, and, if the age is in range, switches the benefit sections the same
                // way the age spinner does.
                if (!toggle) {
                    dob.setVisibility(View.VISIBLE);
                    choose_dob.setText("SET DOB");
                } else {
                    dob.setVisibility(View.GONE);
                    choose_dob.setText("CHOOSE DOB");
                    // DatePicker months run from 0, so 1 is added for display: a January date
                    // shows as "-01-".
                    String dobStr = String.format(Locale.US, "DOB : %d-%02d-%02d\n(Age : %d)",
                            dob.getYear(), dob.getMonth() + 1, dob.getDayOfMonth(), calculateAge());
                    etDOB.setText(dobStr);
                    if (validateAge()) {
                        // Also stores the picker age in age, although the calculations in DOB mode
                        // call calculateAge again.
                        age=calculateAge();
                        if(calculateAge()<16){
                            benefitsChildren.setVisibility(View.VISIBLE);
                            benefitsRider.setVisibility(View.GONE);
                            textInputProposer.setVisibility(View.VISIBLE);
                            ci.setText("0");
                            chkbox_ci.setChecked(false);
                            cibenefit.setVisibility(View.GONE);
                            
                        } else{
                            textInputProposer.setVisibility(View.GONE);
                            benefitsRider.setVisibility(View.VISIBLE);
                            benefitsChildren.setVisibility(View.GONE);
                            cibenefit.setVisibility(View.VISIBLE);
                             ci.setText("0");
                            chkbox_ci.setChecked(false);
                          }
                        etDOB.setError(null);
                    } else {
                        etDOB.requestFocus();
                        // Shows the plan's entry age bounds; the sections keep their previous
                        // state while the age is out of range.
                        etDOB.setError(String.format("Age should be between %s and %s",
                                insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                    }
                }
                toggle = !toggle;
            }
        });
    }

    /**
     * Builds the term choices as a prompt, "1", then multiples of 5 up to max_term minus 5. A
     * max_term of 20 gives 1, 5, 10, 15; a max_term of 5 or less gives only 1.
     */
    private void setPremiumPayingTerm() {
        List<String> pptList = new ArrayList<String>();
        pptList.add("Select A Premium Paying Term");
        pptList.add("1");
        int pptMaxLimit  = Integer.parseInt(insurancePlanDetail.getMax_term()) - 5;

        for (int i = 5; i <= pptMaxLimit; i+=5) {
            pptList.add(String.valueOf(i));}


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, pptList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        premiumPayingTermSpinner.setAdapter(dataAdapter);
    }






    /**
     * Passes the picker's year, zero-based month and day to Utils.getNearerBirthday; every
     * DOB-mode age comes from here.
     */
    private int calculateAge() {
     return Utils.getNearerBirthday(dob.getYear(), dob.getMonth(), dob.getDayOfMonth());
    }
     @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findFirst returns null when no product has this code, and the next lines dereference the
        // result, so the plan code must exist in Realm.
        insurancePlanDetail = realm.where(ProductDetailModel.class).equalTo("code", chosenPlan).findFirst();
        final RealmResults<OccupationRateModel> occupationRateModels = realm.where(OccupationRateModel.class).equalTo("plan_code", chosenPlan).findAll();
        payingModes = realm.where(PaymentModel.class).findAll();
        // The policy term is always the plan's maximum term; it is shown here and parsed back in
        // calculatePlanSpecificPremium.
        policyTermTv.setText(insurancePlanDetail.getMax_term());
        setPremiumPayingTerm();
        List<String> occupationList = new ArrayList<String>();
        // The prompt takes position 0, so a real occupation is always at a position above 0.
        occupationList.add("Select An Occupation");

        for (OccupationRateModel occupation : occupationRateModels) {
            occupationList.add(occupation.getOccupation_type());
        }
        payingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored even for the prompt row. The rate and divider keep their
                // last values then, but validateForm rejects position 0 while the spinner has an
                // adapter.
                payingModeSelectedPosition = payingModeSpinner.getSelectedItemPosition();
                if (position > 0) {
                    payingModeLabel.setError(null);
                    String mode = ((TextView) view).getText().toString();
                    // Rate and divider are looked up by the mode's display text among all payment
                    // modes.
                    paymentModeRate = PaymentModel.getRate(payingModes, mode);
                    paymentModeDivider = PaymentModel.getDivider(payingModes, mode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, occupationList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occupationSpinner.setAdapter(dataAdapter);
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                occupationSelectedPosition = occupationSpinner.getSelectedItemPosition();
                if (position > 0) {
                    occupationLabel.setError(null);
                    String occupation = ((TextView) view).getText().toString();
                    // The occupation is identified by its display text, and the id found becomes
                    // the pK key in calculateOccupationAmount.
                    occupation_Id = OccupationRateModel.getOccupationId(occupationRateModels, occupation);
                    List<String> adbOccupation1 = Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations));
                    List<String> adbOccupation2= Arrays.asList(getResources().getStringArray(R.array.extra_adb_occupations2));
                    // Membership in the two occupation string arrays decides which rider options
                    // setRiderBenefits offers.
                    setRiderBenefits(adbOccupation1.contains(occupation), (adbOccupation2.contains(occupation)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        premiumPayingTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                premiumPayingTermSpinnerSelectedPosition:
                {
                    premiumPayingTermSelectedPosition = premiumPayingTermSpinner.getSelectedItemPosition();
                    if (position > 0) {
                        premiumPayingLabel.setError(null);
                        chosenPremiumPayingTerm = ((TextView) view).getText().toString();
                        // A term of "1" removes the paying-mode adapter, which makes validation
                        // skip the mode and makes the calculation use divider 1 and rate 0. Any
                        // other term restores the list of modes.
                        if(chosenPremiumPayingTerm.equals("1")){
                            setPayingModes(true);
                        }else setPayingModes(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * Listed only in the first array: prompt, ADB, None. Listed in both arrays: prompt, None. Not
     * in the first array: prompt, ADB, ADB/PWB/MIB, None, whatever the second holds.
     */
    private void setRiderBenefits(boolean adb, boolean adb2) {
        String[] adbOptionsArray = adb&&!adb2 ? new String[]{"Select A Rider Benefit", "ADB", "None"} :
                adb ? new String[]{"Select A Rider Benefit", "None"} :
                        new String[]{"Select A Rider Benefit", "ADB", "ADB/PWB/MIB", "None"};
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, adbOptionsArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        riderBenefitSpinner.setAdapter(dataAdapter);
        riderBenefitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reset first, so picking the prompt row leaves "none".
                chosenRiderBenefit = "none";
                if (position > 0) {
                    String riderBenefitString = ((TextView) view).getText().toString();
                    // Only the listed plan codes add a suffix; any other code leaves "none". For
                    // example, "ADB" on LW10 gives "ADB_LW", and "None" on LE20 gives "None_LE".
                    switch (chosenPlan) {
                        case "LE10":
                        case "LE15":
                        case "LE20":
                        case "LE25":
                        case "LE30":
                            chosenRiderBenefit = riderBenefitString + "_LE";
                            break;
                        case "LW05":
                        case "LW10":
                        case "LW15":
                        case "LW20":
                        case "LW25":
                        case "LW30":
                            chosenRiderBenefit = riderBenefitString + "_LW";
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Switches to age mode: shows the age spinner and card and hides every DOB control, including
     * an open picker.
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
            isAge=true;
            // A date of birth set meanwhile changed the age and the sections it shows, so the age
            // that the spinner shows applies again.
            Utils.reselect(agespinner);

        }
    };
    /**
     * Switches to DOB mode without opening the picker; the sections stay as the age spinner last
     * set them until a date is committed.
     */
    View.OnClickListener second_radio_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            etDOB.setVisibility(View.VISIBLE);
            choose_dob.setVisibility(View.VISIBLE);
            etAGE.setVisibility(View.GONE);
            agecard.setVisibility(View.GONE);
            agespinner.setVisibility(View.GONE);
            isAge=false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        ((CalculatorActivity) getActivity()).setActionBarTitle(fragmentTitle);
    }

    @Override
    public void onDestroyView() {
        // Closed before the view goes away, so no calculation may run against this Realm after
        // this point.
        realm.close();
        super.onDestroyView();
    }

    /**
     * Checks run in a fixed order. The first failure focuses its field, shows its error and
     * returns false, as does a NumberFormatException from any parse here.
     */
    public boolean validateForm() {
        Activity context = getActivity();
        Form form = new Form(context);
        try {
            // The age is checked first, from the spinner in age mode and from the picker
            // otherwise.
            if (validateAge()) {
                etDOB.setError(null);
            } else {
                etDOB.requestFocus();
                etDOB.setError(String.format("Age should be between %s and %s",
                        insurancePlanDetail.getMin_entry_age(), insurancePlanDetail.getMax_entry_age()));
                return false;
            }
            // The sum assured must be present and is checked against the plan's minimum sum
            // assured, parsed as a double.
            form.addField(Field.using(sum_assured)
                    .validate(NotEmpty.build(context))
                    .validate(IsGreaterOrLess.build(context, Double.parseDouble(insurancePlanDetail.getMin_sum_assured()), true)));

            // Proposer age is required only in the under-16 layout, where it keys the PWB and MIB
            // lookups.
            if (textInputProposer.getVisibility() == View.VISIBLE) {
                form.addField(Field.using(proposer_age)
                        .validate(NotEmpty.build(context)));
            }
            if (!form.isValid()) {
                return false;
            }
            if (premiumPayingTermSelectedPosition == 0) {
                premiumPayingLabel.requestFocus();
                premiumPayingLabel.setError("Select a premium paying term.");
                return false;
            } else {
                premiumPayingLabel.setError(null);
            }
            // With no adapter (a one-time term) there is no mode to pick, so this check is
            // skipped.
            if (payingModeSpinner.getAdapter() != null && payingModeSelectedPosition == 0) {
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

            // CI checks run in order: at most the sum assured, then at most 5,000,000, then at
            // least the plan minimum. A CI of 2,500,000 against a sum assured of 2,000,000 fails
            // the first check.
            if (cibenefit.getVisibility() == View.VISIBLE&&chkbox_ci.isChecked()) {
                if (Double.parseDouble(ci.getText().toString()) > Double.parseDouble(sum_assured.getText().toString())) {
                    ci.requestFocus();
                    ci.setError("CI Amount should be at most Sum Assured");
                    return false;
                }


                else if (Double.parseDouble(ci.getText().toString()) > 5000000.0) {
                    ci.requestFocus();
                    ci.setError("CI Amount should be at most Rs. 5000000.");
                    return false;
                }

                else if (Double.parseDouble(ci.getText().toString()) < Double.parseDouble(insurancePlanDetail.getMin_sum_assured())) {
                    ci.requestFocus();
                    ci.setError("CI Amount should be at least Minimum Sum Assured");
                    return false;
                }
                else ci.setError(null);
            }
        } catch (NumberFormatException ex) {
            return false;
        }
        return true;
    }


    /**
     * The plan's entry ages must be integer strings. validateForm catches a NumberFormatException
     * from them, but the DOB button's call does not.
     */
    private boolean validateAge() {
    // This returns false whenever etDOB has no text in DOB mode. The age comes from the
    // spinner in age mode and from the picker otherwise.
    return  (isAge || !etDOB.getText().toString().isEmpty())&&Utils.isWithInRange(isAge?age:calculateAge(), Integer.parseInt(insurancePlanDetail.getMin_entry_age()), Integer.parseInt(insurancePlanDetail.getMax_entry_age()));
             }
    /*
        CALCULATION LOGIC
    */

    @Override
    public double calculateDiscountAmount() {
        return 0;
    }

    /**
     * Must run after calculatePlanSpecificPremium has stored the term and divider. It returns 0
     * when no rate row matches, and the amount is 0 when CI is unchecked.
     */
    public double calculateciPremiumAmount() {
        double rate = 0;
        double netcisa=0.0;
        // The CI row is matched on the premium paying term, not the policy term. It is also
        // matched on the spinner age in age mode and on the picker age otherwise.
        BenefitRateModel benefitRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code",chosenPlan)
                .equalTo("benefit_code", "CI")
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPremiumPayingTerm()))
                .equalTo("entry_age", String.valueOf(isAge ? age : calculateAge()))
                .findFirst();
        if (benefitRateModel != null) {
            if (chkbox_ci.isChecked()) {
                netcisa = Double.parseDouble(ci.getText().toString());
            }
            // CI amount times the rate per thousand, split by the mode divider: 1,000,000 at rate
            // 2.5 gives 2500 with divider 1 and 625 with divider 4.
            rate = netcisa * Double.parseDouble(benefitRateModel.getRate())
                    / premiumCalculationData.getPaymentModeDivider() / 1000.0;
        }
        return rate;
    }

    @Override
    public double calculateTabularRateAmount() {
        // Keyed by plan, client age, policy term and paying term; all keys are matched as strings.
        PremiumRateModel premiumRateModel = realm.where(PremiumRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("entry_age", String.valueOf(premiumCalculationData.getClientAge()))
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .equalTo("term_year", String.valueOf(premiumCalculationData.getPremiumPayingTerm()))
                .findFirst();
        if (premiumRateModel != null) {
            // The rate is per thousand: a sum assured of 500,000 at rate 40 gives 20,000. A
            // missing row gives 0.
            return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(premiumRateModel.getRate()) * .001;
        } else {
            return 0;
        }
    }


    @Override
    public double calculateLargeSumRebateAmount() {
        double rebateAmount = 0;
        // Only LW plans get a rebate; LE plans and any other code return 0.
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
            case "LW30":
                // Finds the band whose from_sa and to_sa enclose the sum assured; both bounds are
                // inclusive.
                DiscountSAModel discountSAModel = realm.where(DiscountSAModel.class)
                        .equalTo("plan_code", insurancePlanDetail.getCode())
                        .lessThanOrEqualTo("from_sa", premiumCalculationData.getSumAssuredAmount())
                        .greaterThanOrEqualTo("to_sa", premiumCalculationData.getSumAssuredAmount())
                        .findFirst();
                if (discountSAModel != null) {
                    // For example, 1,000,000 at rate 2 per thousand gives a 2,000 rebate.
                    rebateAmount = premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(discountSAModel.getRate()) * .001;}
                break;
             }
        return rebateAmount;
    }

    @Override
    public double calculateModeRebateAmount() {
        double rebateAmount = 0;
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
            case "LW30":
                // Reads the tabular and large-sum amounts already stored, so it must run after
                // both are set.
                double tabularRaeAmount = premiumCalculationData.getTabularRateAmount();
                double largeSumRebateAmount = premiumCalculationData.getLargeSumRebateAmount();
                // A percentage of the amount after the large-sum rebate: (20,000 − 2,000) × 3 ×
                // 0.01 = 540.
                rebateAmount = (tabularRaeAmount - largeSumRebateAmount) * premiumCalculationData.getPaymentModeRate() * .01;
                break;
        }
        return rebateAmount;
    }

    @Override
    public double calculatePremiumAmount() {
        // The tabular amount less the large-sum rebate plus the stored mode rebate: 20,000 − 2,000
        // + 540 = 18,540.
        return premiumCalculationData.getTabularRateAmount() -
                premiumCalculationData.getLargeSumRebateAmount() +
                premiumCalculationData.getModeRebateAmount();
    }

    @Override
    public double calculateRiderBenefitAmount() {
        // benefit_code is the suffixed rider string, such as "ADB_LW", and it is matched with the
        // policy term, age and paying term.
        BenefitRateModel benefitRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", chosenRiderBenefit)
                .equalTo("policy_term_year", String.valueOf(premiumCalculationData.getPolicyTerm()))
                .equalTo("entry_age", String.valueOf(isAge?age:calculateAge()))
                .equalTo("term_year", String.valueOf(premiumCalculationData.getPremiumPayingTerm()))
                .findFirst();

        Log.d("RIDER PARAMETERS", String.format("CODE %s- BENEFIT %s - PT %s - AGE %s- PPT %s",insurancePlanDetail.getCode(),
                chosenRiderBenefit,String.valueOf(premiumCalculationData.getPolicyTerm()),String.valueOf(isAge?age:calculateAge()),
                String.valueOf(premiumCalculationData.getPremiumPayingTerm())));


        if (benefitRateModel != null) {


            Log.d("RIDER BENEFIT", String.format("%s",benefitRateModel.getId()));
            // The sum assured counted for the rider is capped at 10,000,000: 15,000,000 at rate 1
            // per thousand gives 10,000.
            double sa = premiumCalculationData.getSumAssuredAmount() > 10000000 ?
                    10000000 : premiumCalculationData.getSumAssuredAmount();
            return sa * Double.parseDouble(benefitRateModel.getRate()) * .001;
        } else {

            Log.d("RIDER NULL", "FUCK SAKE");
                         return 0;
        }
    }

    @Override
    public double calculatePwbAmount() {

        // The PWB term is the years left until age 16, so a 10-year-old gives "6"; the proposer's
        // age, not the child's, is the entry_age key.
        int pwbpt=16-(isAge?age:calculateAge());

        BenefitRateModel benefitRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "PWB")
                .equalTo("policy_term_year", String.valueOf(pwbpt))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();
        if (benefitRateModel != null) {
            // A single payment for a child is scaled by the years to 16. Otherwise the scale is
            // policy term over paying term: 18,540 at rate 0.5 for a 10-year-old on term 1 gives
            // 18,540 × 0.5 × 6 × 0.01 = 556.2.
            if (premiumCalculationData.getClientAge() < 16 && premiumCalculationData.getPremiumPayingTerm() == 1) {
                return premiumCalculationData.getPremiumAmount() * Double.parseDouble(benefitRateModel.getRate()) *
                        (16 - premiumCalculationData.getClientAge()) * .01;
            } else {
                // The float casts keep the fraction, so a term of 20 over 15 scales by about 1.333
                // rather than 1.
                return premiumCalculationData.getPremiumAmount() * Double.parseDouble(benefitRateModel.getRate()) *
                        ((float)premiumCalculationData.getPolicyTerm() / (float)premiumCalculationData.getPremiumPayingTerm()) * .01;
            }
        } else {
            return 0;
        }
    }


    @Override
    public double calculteMibAmount() {


            // Keyed like PWB: years left to age 16 as the term, and the proposer age as entry_age.
            int mibpt=16-(isAge?age:calculateAge());

        BenefitRateModel benefitRateModel = realm.where(BenefitRateModel.class)
                .equalTo("plan_code", insurancePlanDetail.getCode())
                .equalTo("benefit_code", "MIB")
                .equalTo("policy_term_year", String.valueOf(mibpt))
                .equalTo("entry_age", proposer_age.getText().toString())
                .findFirst();


        if (benefitRateModel != null) {
            if (premiumCalculationData.getClientAge() < 16 && premiumCalculationData.getPremiumPayingTerm() == 1) {
                double sa = premiumCalculationData.getSumAssuredAmount() > 10000000 ?
                        10000000 : premiumCalculationData.getSumAssuredAmount();
                // The capped sum assured is charged per thousand per year to 16: 500,000 at rate 1
                // for a 10-year-old gives 3000.
                return sa * Double.parseDouble(benefitRateModel.getRate()) *
                        (16 - premiumCalculationData.getClientAge()) * .001;

            } else {
                double sa = premiumCalculationData.getSumAssuredAmount() > 10000000 ?
                        10000000 : premiumCalculationData.getSumAssuredAmount();
                return sa * Double.parseDouble(benefitRateModel.getRate()) * ((float)premiumCalculationData.getPolicyTerm() / (float)premiumCalculationData.getPremiumPayingTerm())
                        * .001;
            }
        } else {
            return 0;
        }
    }

    @Override
    public double calculateOccupationAmount(boolean isAdb) {
        // Looks up the row by the occupation id chosen in the spinner; no match gives 0.
        OccupationRateModel occupationRateModel = realm.where(OccupationRateModel.class)
                .equalTo("pK", occupation_Id).findFirst();
        if (occupationRateModel != null) {
            // Uses the same multiplier as PWB and MIB: years to 16 for a child paying once,
            // otherwise policy term over paying term.
            if (premiumCalculationData.getClientAge() < 16 && premiumCalculationData.getPremiumPayingTerm() == 1) {
                if (isAdb) {
                    double sa = premiumCalculationData.getSumAssuredAmount() > 10000000 ?
                            10000000 : premiumCalculationData.getSumAssuredAmount();
                    // The ADB extra uses the sum assured capped at 10,000,000, while the
                    // occupation extra on the next line uses the full sum assured.
                    double amount = sa * Double.parseDouble(occupationRateModel.getExtra_adb_rate()) *
                            (16 - premiumCalculationData.getClientAge()) * .001;
                    amount += premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(occupationRateModel.getOccupation_extra_rate()) *
                            (16 - premiumCalculationData.getClientAge()) * .001;
                    return amount;
                } else {
                    return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(occupationRateModel.getOccupation_extra_rate()) *
                            (16 - premiumCalculationData.getClientAge()) * .001;
                }
            } else {
                if (isAdb) {
                    double sa = premiumCalculationData.getSumAssuredAmount() > 10000000 ?
                            10000000 : premiumCalculationData.getSumAssuredAmount();
                    double amount = sa * Double.parseDouble(occupationRateModel.getExtra_adb_rate()) *
                            ((float)premiumCalculationData.getPolicyTerm() / (float)premiumCalculationData.getPremiumPayingTerm()) * .001;
                    amount += premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(occupationRateModel.getOccupation_extra_rate()) *
                            ((float)premiumCalculationData.getPolicyTerm() / (float)premiumCalculationData.getPremiumPayingTerm()) * .001;
                    return amount;
                } else {
                    return premiumCalculationData.getSumAssuredAmount() * Double.parseDouble(occupationRateModel.getOccupation_extra_rate()) *
                            ((float)premiumCalculationData.getPolicyTerm() / (float)premiumCalculationData.getPremiumPayingTerm()) * .001;
                }
            }
        } else {
            return 0;
        }
    }

    @Override
    public double calculatePeriodicPremiumAmount() {
        // All five stored components are summed and split by the mode divider, so a total of
        // 20,000 with divider 2 gives 10,000 per payment.
        double singlePremium =
                premiumCalculationData.getPremiumAmount() +
                premiumCalculationData.getRiderBenefitAmount() +
                premiumCalculationData.getPwbAmount() +
                premiumCalculationData.getMibAmount() +
                premiumCalculationData.getOccupationAmount();
        return singlePremium / premiumCalculationData.getPaymentModeDivider();
    }

    @Override
    public double calculateNetPremiumAmount() {
        return premiumCalculationData.getPeriodicPremiumAmount();
    }

    @Override
    public double calculatePlanSpecificPremium() {
        // The setters must run first, because each calculate step below reads only what
        // premiumCalculationData already holds.
        premiumCalculationData.setSumAssuredAmount(Double.parseDouble(sum_assured.getText().toString()));
        premiumCalculationData.setClientAge(isAge?age:calculateAge());
        // Without an adapter the term is one-time, so divider 1 and rate 0 are forced and any
        // earlier mode selection is ignored.
        if (payingModeSpinner.getAdapter() != null) {
            premiumCalculationData.setPaymentModeRate(paymentModeRate);
            premiumCalculationData.setPaymentModeDivider(paymentModeDivider);
        } else {
            premiumCalculationData.setPaymentModeDivider(1);
            premiumCalculationData.setPaymentModeRate(0);
        }
        premiumCalculationData.setPolicyTerm(Integer.parseInt(policyTermTv.getText().toString()));
        // validateForm has already required a term position above 0, which is what sets
        // chosenPremiumPayingTerm.
        premiumCalculationData.setPremiumPayingTerm(Integer.parseInt(chosenPremiumPayingTerm));
        if (textInputProposer.getVisibility() == View.VISIBLE) {
            premiumCalculationData.setProposerAge(Integer.parseInt(proposer_age.getText().toString()));
        } else {
            premiumCalculationData.setProposerAge(0);
        }
        // Tabular, then large-sum rebate, then mode rebate, then premium: each reads the amounts
        // stored before it.
        premiumCalculationData.setTabularRateAmount(calculateTabularRateAmount());
        premiumCalculationData.setLargeSumRebateAmount(calculateLargeSumRebateAmount());
        Log.d("", String.valueOf(calculateLargeSumRebateAmount()));
        premiumCalculationData.setModeRebateAmount(calculateModeRebateAmount());
        premiumCalculationData.setPremiumAmount(calculatePremiumAmount());
        // A rider is charged only in the 16-and-over layout.
        if (benefitsRider.getVisibility() == View.VISIBLE) {
            premiumCalculationData.setRiderBenefitAmount(calculateRiderBenefitAmount());
        } else {
            premiumCalculationData.setRiderBenefitAmount(0);
        }
        // PWB and MIB are charged only in the under-16 layout, and only when ticked.
        if (benefitsChildren.getVisibility() == View.VISIBLE && chkbox_PWB.isChecked()) {
            premiumCalculationData.setPwbAmount(calculatePwbAmount());
        } else {
            premiumCalculationData.setPwbAmount(0);
        }
        if (benefitsChildren.getVisibility() == View.VISIBLE && chkbox_MIB.isChecked()) {
            premiumCalculationData.setMibAmount(calculteMibAmount());
        } else {
            premiumCalculationData.setMibAmount(0);
        }
        // Only the plain ADB rider adds the ADB occupation extra; "ADB/PWB/MIB_LE" and the other
        // options do not.
        boolean isAdb = chosenRiderBenefit.equals("ADB_LE") || chosenRiderBenefit.equals("ADB_LW");
        premiumCalculationData.setOccupationAmount(calculateOccupationAmount(isAdb));
        premiumCalculationData.setPeriodicPremiumAmount(calculatePeriodicPremiumAmount());
        premiumCalculationData.setNetPremiumAmount(calculateNetPremiumAmount());
        Double x=0.0,y;
        double netAmount=0.0;
        Log.d("CALCULATION Limited", premiumCalculationData.toString());
        // The CI premium is already split by the divider and is added on top of the net premium
        // without being stored: 10,000 + 625 = 10,625.
        if(chkbox_ci.isChecked()){ y =calculateciPremiumAmount();
            x=y;}
        netAmount =premiumCalculationData.getNetPremiumAmount()+x;
        return netAmount;
    }

    /**
     * A recurring term lists a prompt row and every payment mode's name. A one-time term clears
     * the adapter, and validateForm and calculatePlanSpecificPremium both test for that.
     */
    public void setPayingModes(boolean onetime){
   if(!onetime){
       List<String> occupationList = new ArrayList<String>();
       occupationList.add("Select A Payment Mode");

       for (PaymentModel paymentModel : payingModes) {

           occupationList.add(paymentModel.getPayment_mode());
       }
       ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
               android.R.layout.simple_spinner_item, occupationList);
       dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       payingModeSpinner.setAdapter(dataAdapter);
   }else    payingModeSpinner.setAdapter(null);

    }


}
