/*
 * Collects the professional part of a loan application (employment type, income, salary transfer
 * mode or IT-return status, net-banking status, primary bank and loan purpose) and forwards it,
 * with the incoming extras, to the step-4 personal screen. On start it requests the bank list and,
 * only after that succeeds, the purpose list, then fills two spinners whose current choice is
 * mirrored in a label that opens the spinner when tapped. Radio-group listeners form a chain: the
 * employment choice picks the salaried or self-employed path and resets later answers, then the
 * transfer-mode or IT-returns answer reveals or hides the net-banking, bank and purpose sections.
 * Continue runs isValidate and only then builds the next intent.
 */
package com.shop.flashdeal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.shop.flashdeal.R;
import com.shop.flashdeal.adapter.CustomSpinnerAdapter;
import com.shop.flashdeal.model.BaseLoanBanks;
import com.shop.flashdeal.model.BaseLoanPurpose;
import com.shop.flashdeal.model.LoanBankModel;
import com.shop.flashdeal.model.LoanPurposeModel;
import com.shop.flashdeal.utils.AppUtility;
import com.shop.flashdeal.utils.DialogUtil;
import com.shop.flashdeal.utils.MySingleton;
import com.shop.flashdeal.utils.UrlUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApplyLoanStep3ProfessionalActivity extends AppCompatActivity {
    /**
     * Sections whose visibility the radio listeners toggle; all of them start hidden in onCreate
     * until an employment type is picked.
     */
    LinearLayout linItReturnsField, linSalaryTransferMode, linNetBankingEnabled, linPrimaryBank;
    RelativeLayout relMonthlySalary, relPurposeOfLoan;
    TextView tvSalaryLimitNote, tvMonthlySalaryMsg, tvNetBankingEnabledMsg,
            tvSelectedBank, tvSelectedPurposeOfLoan;
    RadioGroup radGrpEmployment, radGrpItReturnsField, radGrpSalaryTransferMode,
            radGrpNetBankingEnabled;
    EditText etMonthlySalary;
    Spinner spinBank, spinPurposeOfLoan;
    ImageView ivSelectedBank;

    /**
     * Each list is replaced wholesale by an API response, and spinner positions index straight
     * into it, so each list must stay in step with the adapter built from it.
     */
    List<LoanBankModel> bankDataList = new ArrayList<>();
    List<LoanPurposeModel> purposeDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_loan_step3_professional);

        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());

        linItReturnsField = findViewById(R.id.linItReturnsField);
        linSalaryTransferMode = findViewById(R.id.linSalaryTransferMode);
        linNetBankingEnabled = findViewById(R.id.linNetBankingEnabled);
        linPrimaryBank = findViewById(R.id.linPrimaryBank);
        relMonthlySalary = findViewById(R.id.relMonthlySalary);
        relPurposeOfLoan = findViewById(R.id.relPurposeOfLoan);
        tvSalaryLimitNote = findViewById(R.id.tvSalaryLimitNote);
        tvMonthlySalaryMsg = findViewById(R.id.tvMonthlySalaryMsg);
        tvNetBankingEnabledMsg = findViewById(R.id.tvNetBankingEnabledMsg);
        radGrpNetBankingEnabled = findViewById(R.id.radGrpNetBankingEnabled);
        etMonthlySalary = findViewById(R.id.etMonthlySalary);
        spinBank = findViewById(R.id.spinBank);
        ivSelectedBank = findViewById(R.id.ivSelectedBank);
        tvSelectedBank = findViewById(R.id.tvSelectedBank);
        // Each selection the spinner reports copies that bank's logo and name into the visible
        // label; nothing-selected leaves the label unchanged.
        spinBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                initSelectedBankInfo(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The label stands in for the spinner, so tapping it opens the spinner's own dropdown.
        tvSelectedBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinBank.performClick();
            }
        });
        spinPurposeOfLoan = findViewById(R.id.spinPurposeOfLoan);
        tvSelectedPurposeOfLoan = findViewById(R.id.tvSelectedPurposeOfLoan);
        spinPurposeOfLoan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                initSelectedPurposeInfo(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        tvSelectedPurposeOfLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinPurposeOfLoan.performClick();
            }
        });
        // The request runs asynchronously, so its callbacks fill the spinners after onCreate has
        // returned.
        getLoanBanks();

        linItReturnsField.setVisibility(View.GONE);
        linSalaryTransferMode.setVisibility(View.GONE);
        linNetBankingEnabled.setVisibility(View.GONE);
        linPrimaryBank.setVisibility(View.GONE);
        relMonthlySalary.setVisibility(View.GONE);
        relPurposeOfLoan.setVisibility(View.GONE);
        // This note is hidden here and nothing else in this class changes its visibility.
        tvSalaryLimitNote.setVisibility(View.GONE);

        radGrpEmployment = findViewById(R.id.radGrpEmployment);
        // The listener uses radGrpItReturnsField and radGrpSalaryTransferMode, which are assigned
        // further down; it only runs on a later check change, by which time both are set.
        radGrpEmployment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Salaried path: shows the transfer-mode question and the take-home salary field
                // instead of the IT-returns question.
                if (checkedId == R.id.radSalaried) {
                    RadioButton radSalaried = findViewById(R.id.radSalaried);
                    if (radSalaried.isChecked()) {
                        linItReturnsField.setVisibility(View.GONE);
                        // clearCheck fires the IT-returns listener with -1, which matches neither
                        // of its branches, so clearing reopens or hides nothing.
                        radGrpItReturnsField.clearCheck();

                        linSalaryTransferMode.setVisibility(View.VISIBLE);
                        tvMonthlySalaryMsg.setText(R.string.lead_s_monthly_take_home_salary);
                        relMonthlySalary.setVisibility(View.VISIBLE);
                        tvNetBankingEnabledMsg.setText(R.string.is_netbanking_enabled_for_lead_s_salary_account);
                        // Net banking and transfer mode are cleared so the new path must be
                        // answered again; the sections below stay hidden until a transfer mode is
                        // chosen.
                        radGrpNetBankingEnabled.clearCheck();

                        radGrpSalaryTransferMode.clearCheck();
                        linNetBankingEnabled.setVisibility(View.GONE);
                        linPrimaryBank.setVisibility(View.GONE);
                        relPurposeOfLoan.setVisibility(View.GONE);
                    }
                } else if (checkedId == R.id.radSelfEmployed) {
                    RadioButton radSelfEmployed = findViewById(R.id.radSelfEmployed);
                    if (radSelfEmployed.isChecked()) {
                        // Self-employed path: asks about IT returns instead of transfer mode and
                        // relabels the income field as average monthly income.
                        linItReturnsField.setVisibility(View.VISIBLE);

                        linSalaryTransferMode.setVisibility(View.GONE);
                        tvMonthlySalaryMsg.setText(R.string.average_monthly_income);
                        relMonthlySalary.setVisibility(View.VISIBLE);
                        tvNetBankingEnabledMsg.setText(R.string.is_netbanking_enabled_for_your_primary_account);
                        radGrpNetBankingEnabled.clearCheck();

                        radGrpSalaryTransferMode.clearCheck();
                        linNetBankingEnabled.setVisibility(View.GONE);
                        linPrimaryBank.setVisibility(View.GONE);
                        relPurposeOfLoan.setVisibility(View.GONE);
                    }
                }
            }
        });

        radGrpItReturnsField = findViewById(R.id.radGrpItReturnsField);
        radGrpItReturnsField.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Yes reveals the net-banking question, reworded for the primary account, together
                // with the bank and purpose sections.
                if (checkedId == R.id.radITReturnsYes) {
                    RadioButton radITReturnsYes = findViewById(R.id.radITReturnsYes);
                    if (radITReturnsYes.isChecked()) {
                        tvNetBankingEnabledMsg.setText(R.string.is_netbanking_enabled_for_your_primary_account);
                        linNetBankingEnabled.setVisibility(View.VISIBLE);
                        linPrimaryBank.setVisibility(View.VISIBLE);
                        relPurposeOfLoan.setVisibility(View.VISIBLE);
                    }
                } else if (checkedId == R.id.radITReturnsNo) {
                    RadioButton radITReturnsNo = findViewById(R.id.radITReturnsNo);
                    if (radITReturnsNo.isChecked()) {
                        // No hides those sections and clears the net-banking answer, so a stale
                        // Yes can neither pass validation nor be sent on.
                        linNetBankingEnabled.setVisibility(View.GONE);
                        radGrpNetBankingEnabled.clearCheck();
                        linPrimaryBank.setVisibility(View.GONE);
                        relPurposeOfLoan.setVisibility(View.GONE);
                    }
                }
            }
        });

        radGrpSalaryTransferMode = findViewById(R.id.radGrpSalaryTransferMode);
        radGrpSalaryTransferMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Online and cheque lead to the same layout: the net-banking question worded for
                // the salary account, plus the bank and purpose sections.
                if (checkedId == R.id.radOnline) {
                    RadioButton radOnline = findViewById(R.id.radOnline);
                    if (radOnline.isChecked()) {
                        tvNetBankingEnabledMsg.setText(R.string.is_netbanking_enabled_for_lead_s_salary_account);
                        linNetBankingEnabled.setVisibility(View.VISIBLE);
                        linPrimaryBank.setVisibility(View.VISIBLE);
                        relPurposeOfLoan.setVisibility(View.VISIBLE);
                    }
                } else if (checkedId == R.id.radCheque) {
                    RadioButton radCheque = findViewById(R.id.radCheque);
                    if (radCheque.isChecked()) {
                        tvNetBankingEnabledMsg.setText(R.string.is_netbanking_enabled_for_lead_s_salary_account);
                        linNetBankingEnabled.setVisibility(View.VISIBLE);
                        linPrimaryBank.setVisibility(View.VISIBLE);
                        relPurposeOfLoan.setVisibility(View.VISIBLE);
                    }
                } else if (checkedId == R.id.radCash) {
                    RadioButton radCash = findViewById(R.id.radCash);
                    if (radCash.isChecked()) {
                        // Cash hides those sections and clears net banking, so the extra sent
                        // later becomes "0".
                        linNetBankingEnabled.setVisibility(View.GONE);
                        radGrpNetBankingEnabled.clearCheck();
                        linPrimaryBank.setVisibility(View.GONE);
                        relPurposeOfLoan.setVisibility(View.GONE);
                    }
                }
            }
        });

        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValidate()) {
                    Intent intent = new Intent(ApplyLoanStep3ProfessionalActivity.this, ApplyLoanStep4PersonalActivity.class);
                    // Copies every extra the earlier steps put on this screen's intent; the keys
                    // added below come after, so they replace any incoming extras with the same
                    // names.
                    intent.putExtras(getIntent());
                    // Any checked id other than salaried is sent as self_employed; isValidate has
                    // already required some choice.
                    intent.putExtra("employment_type", radGrpEmployment.getCheckedRadioButtonId() ==
                            R.id.radSalaried ? "salaried" : "self_employed");
                    intent.putExtra("income", etMonthlySalary.getText().toString().trim());
                    intent.putExtra("income_transfer_mode", getIncomeTransferMode());
                    // isValidate has ruled out position -1 for both spinners, so these lookups hit
                    // loaded entries; they are read even when their sections are hidden, because a
                    // spinner keeps its selection.
                    intent.putExtra("primary_bank_id", bankDataList.get(spinBank.getSelectedItemPosition()).getId());
                    intent.putExtra("purpose_of_loan_id", purposeDataList.get(spinPurposeOfLoan.getSelectedItemPosition()).getId());
                    // An unchecked group, from a hidden question or a cleared answer, reports -1
                    // and is sent as "0"; on the salaried path filed_it_return is therefore always
                    // "0".
                    intent.putExtra("is_net_banking_enabled", radGrpNetBankingEnabled.getCheckedRadioButtonId() ==
                            R.id.radNetBankingEnabledYes ? "1" : "0");
                    intent.putExtra("filed_it_return", radGrpItReturnsField.getCheckedRadioButtonId() ==
                            R.id.radITReturnsYes ? "1" : "0");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Maps the checked transfer mode to online, cheque or cash; with nothing checked, as on the
     * self-employed path where the employment change cleared the group, it returns "".
     */
    private String getIncomeTransferMode() {
        if (radGrpSalaryTransferMode.getVisibility() == View.VISIBLE && radGrpSalaryTransferMode.
                getCheckedRadioButtonId() == R.id.radOnline) {
            return "online";
        } else if (radGrpSalaryTransferMode.getVisibility() == View.VISIBLE && radGrpSalaryTransferMode.
                getCheckedRadioButtonId() == R.id.radCheque) {
            return "cheque";
        } else if (radGrpSalaryTransferMode.getVisibility() == View.VISIBLE && radGrpSalaryTransferMode
                .getCheckedRadioButtonId() == R.id.radCash) {
            return "cash";
        } else {
            return "";
        }
    }

    /**
     * Covers the bank and purpose lists, the employment choice, the path's radio answers and the
     * income field. Returns true only when both lists have a choice and every question shown for
     * the chosen path is answered.
     */
    private boolean isValidate() {
        // A list that failed to load or came back empty leaves its spinner at -1, which Continue
        // cannot look up.
        if (spinBank.getSelectedItemPosition() == -1) {
            // The checks run in a fixed order and only the first failing one shows a toast, so the
            // user fixes one answer at a time.
            Toast.makeText(this, R.string.select_bank, Toast.LENGTH_SHORT).show();
        } else if (spinPurposeOfLoan.getSelectedItemPosition() == -1) {
            Toast.makeText(this, R.string.select_purpose_of_loan, Toast.LENGTH_SHORT).show();
        } else if (radGrpEmployment.getCheckedRadioButtonId() == -1) {
            Toast.makeText(this, "Please select Employment", Toast.LENGTH_SHORT).show();
        } else if (radGrpEmployment.getCheckedRadioButtonId() == R.id.radSalaried) {
            // Salaried order: transfer mode, then income, then net banking unless cash was chosen.
            if (radGrpSalaryTransferMode.getCheckedRadioButtonId() == -1) {
                Toast.makeText(this, "Please select Salary transfer mode", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(etMonthlySalary.getText().toString().trim())) {
                etMonthlySalary.requestFocus();
                Toast.makeText(this, "Please enter your Lead's monthly take-home salary", Toast.LENGTH_SHORT).show();
            } else if (radGrpSalaryTransferMode.getCheckedRadioButtonId() != R.id.radCash) {
                if (radGrpNetBankingEnabled.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(this, R.string.is_netbanking_enabled_for_lead_s_salary_account, Toast.LENGTH_SHORT).show();
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else if (radGrpEmployment.getCheckedRadioButtonId() == R.id.radSelfEmployed) {
            // Self-employed order: IT returns, then income, then net banking only when IT returns
            // is Yes.
            if (radGrpItReturnsField.getCheckedRadioButtonId() == -1) {
                Toast.makeText(this, R.string.have_you_filed_it_returns_for_the_last_2_years, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(etMonthlySalary.getText().toString().trim())) {
                etMonthlySalary.requestFocus();
                Toast.makeText(this, "Please enter your Average monthly salary", Toast.LENGTH_SHORT).show();
            } else if (radGrpItReturnsField.getCheckedRadioButtonId() != R.id.radITReturnsYes) {
                return true;
            } else {
                if (radGrpNetBankingEnabled.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(this, R.string.is_netbanking_enabled_for_your_primary_account, Toast.LENGTH_SHORT).show();
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
        // Every branch that showed a toast ends here.
        return false;
    }

    private void getLoanBanks() {
        // On success the dialog stays up across both requests; it is hidden here only on failure,
        // otherwise in getLoanPurpose's callbacks.
        DialogUtil.ShowProgressDialog(this);
        JSONObject jsonBody = new JSONObject();
        AppUtility.printResponseLog("UrlUtils.GET_LOAN_BANKS => REQUEST : " + jsonBody);
        // GET with an empty JSON body; the response is parsed with Gson into BaseLoanBanks.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, UrlUtils.GET_LOAN_BANKS, jsonBody,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.GET_LOAN_BANKS => RESPONSE : " + response.toString());
                    BaseLoanBanks objectData = new Gson().fromJson(response.toString(), BaseLoanBanks.class);
                    if (objectData.getStatus().equals("success")) {
                        // The purpose list is requested only after the banks load, so if the banks
                        // fail the purpose spinner gets no adapter and validation stops at the
                        // bank check.
                        getLoanPurpose();
                        bankDataList = objectData.getData();
                        initBankSpinner();
                    } else {
                        DialogUtil.HideProgressDialog();
                        // A non-success status shows the server's message and leaves the bank
                        // spinner empty.
                        Toast.makeText(this, objectData.getMessage(), Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    // Network or HTTP errors only close the dialog and log; the user sees no toast
                    // and both spinners stay empty.
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.GET_LOAN_BANKS => ERROR : " + error.getMessage());
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Sends the logged-in headers from AppUtility with this request.
                return AppUtility.getHeadersLogin(ApplyLoanStep3ProfessionalActivity.this);
            }
        };
        // Timeout of 500000 ms (500 s) with one retry and Volley's default backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each opening of this screen fetches a fresh list.
        postRequest.setShouldCache(false);
        MySingleton.getInstance(ApplyLoanStep3ProfessionalActivity.this).addToRequestQueue(postRequest);
    }

    /******************
     * get purpose of loan api call
     ******************/
    private void getLoanPurpose() {
        // Called only from the successful bank response, while the progress dialog opened in
        // getLoanBanks is still showing.
        JSONObject jsonBody = new JSONObject();
        AppUtility.printResponseLog("UrlUtils.GET_LOAN_PURPOSE => REQUEST : " + jsonBody);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, UrlUtils.GET_LOAN_PURPOSE, jsonBody,
                response -> {
                    AppUtility.printResponseLog("UrlUtils.GET_LOAN_PURPOSE => RESPONSE : " + response.toString());
                    BaseLoanPurpose objectData = new Gson().fromJson(response.toString(), BaseLoanPurpose.class);
                    // The dialog is closed for any parsed response, before the status is checked,
                    // which ends the wait that began in getLoanBanks.
                    DialogUtil.HideProgressDialog();
                    if (objectData.getStatus().equals("success")) {
                        purposeDataList = objectData.getData();
                        initPurposeSpinner();
                    } else {
                        // On a non-success status the purpose spinner stays without an adapter, so
                        // Continue is blocked at the purpose check.
                        Toast.makeText(this, objectData.getMessage(), Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    // A failed purpose request closes the dialog and logs only; the bank spinner
                    // may already be filled.
                    DialogUtil.HideProgressDialog();
                    AppUtility.printResponseLog("UrlUtils.GET_LOAN_PURPOSE => ERROR : " + error.getMessage());
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return AppUtility.getHeadersLogin(ApplyLoanStep3ProfessionalActivity.this);
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        MySingleton.getInstance(ApplyLoanStep3ProfessionalActivity.this).addToRequestQueue(postRequest);
    }

    private void initBankSpinner() {
        // Builds parallel name and logo arrays so adapter index i matches bankDataList.get(i); for
        // example, 3 banks give two arrays of length 3.
        String[] strBankList = new String[bankDataList.size()];
        String[] strBankLogos = new String[bankDataList.size()];
        for (int i = 0; i < bankDataList.size(); i++) {
            strBankList[i] = bankDataList.get(i).getName();
            strBankLogos[i] = bankDataList.get(i).getLogo();
        }
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(ApplyLoanStep3ProfessionalActivity.this, strBankList, strBankLogos);
        spinBank.setAdapter(adapter);
        // Shows the placeholder prompt until the spinner reports a selection through its listener,
        // which then overwrites the label.
        initSelectedBankInfo(-1);
    }

    private void initPurposeSpinner() {
        String[] strPurposeList = new String[purposeDataList.size()];
        for (int i = 0; i < purposeDataList.size(); i++) {
            strPurposeList[i] = purposeDataList.get(i).getPurpose();
        }
        // Text-only adapter: purposes have no logos, so no logo array is passed.
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(ApplyLoanStep3ProfessionalActivity.this, strPurposeList, null);
        spinPurposeOfLoan.setAdapter(adapter);
        initSelectedPurposeInfo(-1);
    }

    /**
     * Position -1 shows the default icon and the select-bank prompt; any other position loads that
     * bank's logo with Picasso, showing the default icon while it loads, and shows its name.
     */
    private void initSelectedBankInfo(int position) {
        if (position == -1) {
            ivSelectedBank.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_default));
            tvSelectedBank.setText(R.string.select_bank);
        } else {
            Picasso.get().load(bankDataList.get(position).getLogo())
                    .placeholder(R.drawable.ic_default).into(ivSelectedBank);
            tvSelectedBank.setText(bankDataList.get(position).getName());
        }
    }

    private void initSelectedPurposeInfo(int position) {
        // The prompt is set as a hint and the text is emptied so the hint shows; a real choice
        // clears the hint and shows the purpose text.
        if (position == -1) {
            tvSelectedPurposeOfLoan.setHint(R.string.select_purpose_of_loan);
            tvSelectedPurposeOfLoan.setText("");
        } else {
            tvSelectedPurposeOfLoan.setHint("");
            tvSelectedPurposeOfLoan.setText(purposeDataList.get(position).getPurpose());
        }
    }
}
