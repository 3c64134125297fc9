/*
 * Gives every failure a client call can report a single enum constant, and maps each constant to a
 * string resource so callers can show a localized message. getErrorMessage picks the resource id
 * with a switch, and getErrorText resolves that id through a Context. Seven constants have no case
 * of their own: NO_ERROR, MISSING_CREDENTIALS_ERROR, NO_CACHED_DATA, UNKNOWN_SERVICE_ERROR,
 * ARGUMENT_ERROR, REGISTRATION_REQUIRED and CANCELED. They all fall to the default message.
 */
package com.veldevan.portalapiclient;

import android.content.Context;

public enum ServiceError {
    NO_ERROR,
    MISSING_CREDENTIALS_ERROR,
    SERVER_CONNECTION_ERROR,
    AUTHENTICATION_ERROR,
    NOT_FOUND,
    PARSE_ERROR,
    NO_DATA,
    NO_VEHICLES,
    NO_CACHED_DATA,
    UNKNOWN_SERVICE_ERROR,
    ARGUMENT_ERROR,
    DEVICE_ID_CHANGED,
    REGISTRATION_REQUIRED,
    DUPLICATE_REQUEST,
    CHRONOPOST_ERROR,
    DRP_NO_DATA,
    CANCELED,
    NO_INTERNET_CONNECTION,
    PASSWORD_WEAK,
    PASSWORD_EQUALS_TO_USERNAME,
    PASSWORD_ALREADY_USED,
    INCORRECT_OLD_PASSWORD,
    INCORRECT_PASSWORD_CHAR,
    NO_VOUCHERS,
    USERNAME_ALREADY_EXISTS,
    EMAIL_ALREADY_EXISTS,
    INVALID_EMAIL,
    INVALID_USERNAME,
    INVALID_USER_TYPE,
    USERNAME_NOT_PROVIDED,
    EMAIL_NOT_PROVIDED,
    EMAIL_ADDRESS_NOT_VALID,
    TOO_LONG_USERNAME,
    PASSWORD_NOT_PROVIDED,
    AGREEMENT_NOT_ACCEPTED,
    NAME_NOT_PROVIDED,
    PHONE_NOT_PROVIDED,
    USER_NOT_FOUND,
    POLICY_NUMBER_NOT_PROVIDED,
    BEACON_ID_NOT_PROVIDED,
    NEM_ID_LOGIN_REQUIRED,
    CONVERSION_TO_PREMIUM_FAILED,
    CODE_NOT_PROVIDED,
    INVALID_CODE,
    FAILED_TO_LINK_BEACON,
    FAILED_TO_GET_CUSTOMER_INFO,
    FAILED_TO_GET_CUSTOMER_ADDRESS,
    CONSENT_DEFINITION_NAME_NOT_PROVIDED,
    CONSENT_DEFINITION_NOT_FOUND,
    CONSENT_NOT_AVAILABLE,
    REVOKE_CONSENT_NOT_ALLOWED,
    REVOKE_CONSENT_NOT_SET,
    NO_ACCESS_TO_POLICY,
    SOCIAL_CONNECTION_NOT_FOUND,
    SOCIAL_CONNECTION_ALREADY_EXISTS,
    ACCEPTING_USER_NOT_FOUND,
    SOCIAL_CONNECTION_REQUEST_DEACTIVATED,
    SOCIAL_CONNECTION_REQUEST_REJECTED;

    /**
     * Returns a resource id, not text, so it needs no Context and can be stored or passed on
     * before display. The switch matches by constant, not by position, so reordering the constants
     * keeps every mapping. A constant added without a case silently gets the generic
     * unknown_service_error message. A null argument throws NullPointerException at the switch
     * rather than reaching the default.
     */
    public static int getErrorMessage(ServiceError error) {
        switch (error) {
            case SERVER_CONNECTION_ERROR:
                return R.string.server_connection_error;
            case AUTHENTICATION_ERROR:
                return R.string.authentication_error;
            case NOT_FOUND:
                return R.string.not_found_error;
            case PARSE_ERROR:
                return R.string.parse_error;
            case NO_DATA:
                return R.string.no_data_error;
            case DEVICE_ID_CHANGED:
                return R.string.device_id_has_changed;
            case NO_VEHICLES:
                return R.string.no_vehicles_error;
            // Several resources come from other screens rather than from an error-specific name.
            // DUPLICATE_REQUEST shows the unit-returned text and CHRONOPOST_ERROR shows the
            // invalid-order-data text, so editing those strings changes these messages too.
            case DUPLICATE_REQUEST:
                return R.string.return_mhub_error_unit_returned;
            case CHRONOPOST_ERROR:
                return R.string.order_mhub_error_invalid_data;
            case DRP_NO_DATA:
                return R.string.drp_policy_not_found_error;
            case NO_INTERNET_CONNECTION:
                return R.string.internet_connection_error;
            case PASSWORD_WEAK:
                return R.string.password_weak_error;
            case PASSWORD_EQUALS_TO_USERNAME:
                return R.string.password_equals_to_username_error;
            case PASSWORD_ALREADY_USED:
                return R.string.password_already_used_error;
            case INCORRECT_OLD_PASSWORD:
                return R.string.incorrect_old_password_error;
            case INCORRECT_PASSWORD_CHAR:
                return R.string.password_char_error;
            case NO_VOUCHERS:
                return R.string.no_vouchers_available;
            case USERNAME_ALREADY_EXISTS:
                return R.string.username_already_exists;
            case EMAIL_ALREADY_EXISTS:
                return R.string.email_already_exists;
            case INVALID_EMAIL:
                return R.string.invalid_email;
            case INVALID_USERNAME:
                return R.string.invalid_username;
            case INVALID_USER_TYPE:
                return R.string.invalid_user_type;
            case USERNAME_NOT_PROVIDED:
                return R.string.username_not_provided;
            case EMAIL_NOT_PROVIDED:
                return R.string.email_not_provided;
            case EMAIL_ADDRESS_NOT_VALID:
                return R.string.email_address_not_valid;
            case TOO_LONG_USERNAME:
                return R.string.too_long_username;
            case PASSWORD_NOT_PROVIDED:
                return R.string.password_not_provided;
            case AGREEMENT_NOT_ACCEPTED:
                return R.string.agreement_not_accepted;
            case NAME_NOT_PROVIDED:
                return R.string.name_not_provided;
            case PHONE_NOT_PROVIDED:
                return R.string.phone_not_provided;
            case USER_NOT_FOUND:
                return R.string.user_not_found;
            case POLICY_NUMBER_NOT_PROVIDED:
                return R.string.policy_number_not_provided;
            case BEACON_ID_NOT_PROVIDED:
                return R.string.beacon_id_not_provided;
            case NEM_ID_LOGIN_REQUIRED:
                return R.string.nem_id_login_required;
            case CONVERSION_TO_PREMIUM_FAILED:
                return R.string.conversion_to_premium_failed;
            case CODE_NOT_PROVIDED:
                return R.string.code_not_provided;
            case INVALID_CODE:
                return R.string.invalid_code;
            case FAILED_TO_LINK_BEACON:
                return R.string.failed_to_link_beacon;
            case FAILED_TO_GET_CUSTOMER_INFO:
                return R.string.failed_to_get_customer_info;
            case FAILED_TO_GET_CUSTOMER_ADDRESS:
                return R.string.failed_to_get_customer_address;
            case CONSENT_DEFINITION_NAME_NOT_PROVIDED:
                return R.string.consent_definition_name_not_provided;
            case CONSENT_DEFINITION_NOT_FOUND:
                return R.string.consent_definition_not_found;
            case CONSENT_NOT_AVAILABLE:
                return R.string.consent_not_available;
            case REVOKE_CONSENT_NOT_ALLOWED:
                return R.string.revoke_consent_not_allowed;
            case REVOKE_CONSENT_NOT_SET:
                return R.string.revoke_consent_not_set;
            case NO_ACCESS_TO_POLICY:
                return R.string.no_access_to_policy;
            case SOCIAL_CONNECTION_NOT_FOUND:
                return R.string.social_connection_not_found;
            case SOCIAL_CONNECTION_ALREADY_EXISTS:
                return R.string.social_connection_already_exists;
            case ACCEPTING_USER_NOT_FOUND:
                return R.string.accepting_user_not_found;
            case SOCIAL_CONNECTION_REQUEST_DEACTIVATED:
                return R.string.social_connection_request_deactivated;
            case SOCIAL_CONNECTION_REQUEST_REJECTED:
                return R.string.social_connection_request_rejected;
            // Example: CANCELED or NO_ERROR reaches this line and yields the same text as
            // UNKNOWN_SERVICE_ERROR.
            default:
                return R.string.unknown_service_error;
        }
    }

    /**
     * Resolves the message in the locale of the given context's resources. It inherits
     * getErrorMessage's NullPointerException on a null error.
     */
    public static String getErrorText(Context context, ServiceError error) {
        return context.getString(getErrorMessage(error));
    }
}
