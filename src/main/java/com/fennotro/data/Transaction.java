/*
 * Serializable record of one transaction as plain strings: operator, number, status, amount, ids,
 * circle, service type, error text, operator image, consumer name and four optional slots. Two
 * constructors differ only in ConsumerName, which the shorter one sets to "" and the longer one
 * takes from its caller; everything else is stored as given and exposed through getters and
 * setters without checks.
 */
package com.fennotro.data;

import java.io.Serializable;

public class Transaction implements Serializable {

    /**
     * Amount, Status and TransactionDateTime are text, so no parsing, arithmetic or date handling
     * happens in this class.
     */
    private String OperatorID, Operator, Number, Status, Amount, TransactionID, TransactionDateTime, OperatorReference, CircleID, Circle, ServiceType, Error, OperatorImage, ConsumerName, optional1, optional2, optional3, optional4;

    /**
     * Takes seventeen strings with no ConsumerName; since both constructors take only Strings, the
     * argument count alone decides which one a call uses.
     */
    public Transaction(String OperatorID, String Operator, String Number, String Status, String Amount, String TransactionID, String TransactionDateTime, String OperatorReference,
                       String CircleID, String Circle, String ServiceType, String Error, String OperatorImage, String optional1, String optional2, String optional3, String optional4) {
        this.OperatorID = OperatorID;
        this.Operator = Operator;
        this.Number = Number;
        this.Status = Status;
        this.Amount = Amount;
        this.TransactionID = TransactionID;
        this.TransactionDateTime = TransactionDateTime;
        this.OperatorReference = OperatorReference;
        this.CircleID = CircleID;
        this.Circle = Circle;
        this.ServiceType = ServiceType;
        this.Error = Error;
        this.OperatorImage = OperatorImage;
        // Set to "" rather than left null, so getConsumerName on an object from this constructor
        // returns an empty string.
        this.ConsumerName = "";
        this.optional1 = optional1;
        this.optional2 = optional2;
        this.optional3 = optional3;
        this.optional4 = optional4;
    }

    public String getAmount() {
        return Amount;
    }

    public String getCircle() {
        return Circle;
    }

    public String getCircleID() {
        return CircleID;
    }

    public String getConsumerName() {
        return ConsumerName;
    }

    public String getError() {
        return Error;
    }

    public String getNumber() {
        return Number;
    }

    public String getOperator() {
        return Operator;
    }

    public String getOperatorID() {
        return OperatorID;
    }

    public String getOperatorImage() {
        return OperatorImage;
    }

    public String getOperatorReference() {
        return OperatorReference;
    }

    public String getOptional1() {
        return optional1;
    }

    public String getOptional2() {
        return optional2;
    }

    public String getOptional3() {
        return optional3;
    }

    public String getOptional4() {
        return optional4;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public String getStatus() {
        return Status;
    }

    public String getTransactionDateTime() {
        return TransactionDateTime;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    /**
     * Fields start with a capital letter and parameters do not, which is why plain assignment
     * works without this; renaming a parameter to match its field would turn the line into a
     * self-assignment that leaves the field unchanged.
     */
    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setCircle(String circle) {
        Circle = circle;
    }

    public void setCircleID(String circleID) {
        CircleID = circleID;
    }

    /**
     * The only way to change ConsumerName after the seventeen-argument constructor has set it to
     * "".
     */
    public void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }

    public void setError(String error) {
        Error = error;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public void setOperatorID(String operatorID) {
        OperatorID = operatorID;
    }

    public void setOperatorImage(String operatorImage) {
        OperatorImage = operatorImage;
    }

    public void setOperatorReference(String operatorReference) {
        OperatorReference = operatorReference;
    }

    /**
     * The four optional fields carry no fixed meaning in this class; each is just stored and
     * returned.
     */
    public void setOptional1(String optional1) {
        this.optional1 = optional1;
    }

    public void setOptional2(String optional2) {
        this.optional2 = optional2;
    }

    public void setOptional3(String optional3) {
        this.optional3 = optional3;
    }

    public void setOptional4(String optional4) {
        this.optional4 = optional4;
    }

    public void setServiceType(String serviceType) {
        ServiceType = serviceType;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Takes any string; no date format is enforced, so the value stays in whatever form the caller
     * supplies.
     */
    public void setTransactionDateTime(String transactionDateTime) {
        TransactionDateTime = transactionDateTime;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    /**
     * ConsumerName is the fourteenth argument, between OperatorImage and optional1, and is stored
     * as given, so a null passed here stays null, unlike in the other constructor.
     */
    public Transaction(String OperatorID, String Operator, String Number, String Status, String Amount, String TransactionID, String TransactionDateTime, String OperatorReference,
                       String CircleID, String Circle, String ServiceType, String Error, String OperatorImage, String ConsumerName, String optional1, String optional2, String optional3, String optional4) {
        this.OperatorID = OperatorID;
        this.Operator = Operator;
        this.Number = Number;
        this.Status = Status;
        this.Amount = Amount;
        this.TransactionID = TransactionID;
        this.TransactionDateTime = TransactionDateTime;
        this.OperatorReference = OperatorReference;
        this.CircleID = CircleID;
        this.Circle = Circle;
        this.ServiceType = ServiceType;
        this.Error = Error;
        this.OperatorImage = OperatorImage;
        this.ConsumerName = ConsumerName;
        this.optional1 = optional1;
        this.optional2 = optional2;
        this.optional3 = optional3;
        this.optional4 = optional4;
    }
}
