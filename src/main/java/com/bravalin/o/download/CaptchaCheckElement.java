package com.bravalin.o.download;

/**
 * Checks the verification code sent by CaptchaGainElement. The same call as VerifyAuthElement:
 * code "112" means a wrong code, "113" an expired one.
 */
public class CaptchaCheckElement extends VerifyAuthElement {
}
