package com.rd.mhzm.utils;

/**
 * The user data a login answer carries; UserTokenKeeper.PutUserInfo takes it (and stores nothing).
 * No caller reads a member, so it has none.
 */
public class LoginUserInfo {
}
