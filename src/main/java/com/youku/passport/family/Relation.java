package com.youku.passport.family;

/**
 * A family relation the signed-in user invites another account into (sent as JSON).
 */
public class Relation {
}
