// Stand-in for the host framework's type of the same name: an amount with a numeric currency code.
package org.jpos.iso;

import java.math.BigDecimal;

public class ISOAmount {
    private final int currencyCode;
    private final BigDecimal amount;

    public ISOAmount(int currencyCode, BigDecimal amount) {
        this.currencyCode = currencyCode;
        this.amount = amount;
    }

    public String getCurrencyCodeAsString() throws ISOException {
        if (currencyCode < 0 || currencyCode > 999) {
            throw new ISOException("Invalid currency code " + currencyCode);
        }
        return String.format("%03d", currencyCode);
    }

    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return currencyCode + " " + amount.toPlainString();
    }
}
