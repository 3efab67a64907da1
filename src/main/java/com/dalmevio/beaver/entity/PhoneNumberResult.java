/*
 * Wraps a list of PhoneNumber items together with a has_called flag; it is not Serializable.
 */
package com.dalmevio.beaver.entity;

import java.util.ArrayList;

public class PhoneNumberResult {
    private ArrayList<PhoneNumber> numbers;
    /**
     * has_called is false until set and is not derived from the list.
     */
    private boolean has_called;

    public ArrayList<PhoneNumber> getNumbers() {
        return numbers;
    }

    public void setNumbers(ArrayList<PhoneNumber> numbers) {
        this.numbers = numbers;
    }

    public boolean isHas_called() {
        return has_called;
    }

    public void setHas_called(boolean has_called) {
        this.has_called = has_called;
    }
}
