package com.bravalin.o.download;

/**
 * Asks for a verification code sent to a phone ("1") or e-mail address ("2") that is to be bound to
 * the account. The same call as GetAuthElement for a new account: code "101" means the phone or
 * address is already registered.
 */
public class CaptchaGainElement extends GetAuthElement {
}
