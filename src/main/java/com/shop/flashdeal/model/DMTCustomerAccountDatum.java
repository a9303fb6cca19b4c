package com.shop.flashdeal.model;

/**
 * The DMT customer record shown above the beneficiary list. It has the keys of DMTVerifyOTP (name,
 * monthly_limit, remaining_limit, kyc).
 */
public class DMTCustomerAccountDatum extends DMTVerifyOTP {
}
