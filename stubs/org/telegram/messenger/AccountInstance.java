/*
 * Stand-in for the messenger core's AccountInstance: one account's controllers together.
 */
package org.telegram.messenger;

public class AccountInstance extends BaseController {

    private static final AccountInstance[] Instance = new AccountInstance[6];

    public static synchronized AccountInstance getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new AccountInstance(num);
        }
        return Instance[num];
    }

    public AccountInstance(int num) {
        super(num);
    }
}
