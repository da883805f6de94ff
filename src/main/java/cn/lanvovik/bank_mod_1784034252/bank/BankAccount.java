package cn.lanvovik.bank_mod_1784034252.bank;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One card's account. Gson writes it into the player files, so its state is plain fields; a file
 * that lacks a field leaves that field at its initial value.
 */
public class BankAccount {
    static final long DAY_MS = 86400000L;

    private String cardNumber;
    private UUID ownerUuid;
    private String ownerName;
    private String cardType;
    private String cardName;
    private long balance;
    private String pinHash;
    private String pinSalt;
    private boolean locked;
    private boolean frozen;
    private boolean merchant;
    private long creditLimit;
    private String billingCycle;
    private long nextBillingDate;
    private long lastInterestTime = System.currentTimeMillis();
    private List<TransactionRecord> transactions = new ArrayList<>();

    private BankAccount() {
    }

    public BankAccount(String cardNumber, UUID ownerUuid, String ownerName, String cardType) {
        this.cardNumber = cardNumber;
        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName;
        this.cardType = cardType;
        this.cardName = ("credit".equals(cardType) ? "信用卡" : "借记卡") + cardNumber.substring(cardNumber.length() - 4);
    }

    public String getCardNumber() { return cardNumber; }
    public UUID getOwnerUuid() { return ownerUuid; }
    public String getOwnerName() { return ownerName; }
    public String getCardType() { return cardType; }
    public String getCardName() { return cardName; }
    public void setCardName(String cardName) { this.cardName = cardName; }
    public long getBalance() { return balance; }
    public void setBalance(long balance) { this.balance = balance; }
    public String getPinHash() { return pinHash; }
    public void setPinHash(String pinHash) { this.pinHash = pinHash; }
    public String getPinSalt() { return pinSalt; }
    public void setPinSalt(String pinSalt) { this.pinSalt = pinSalt; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public boolean isFrozen() { return frozen; }
    public void setFrozen(boolean frozen) { this.frozen = frozen; }
    public boolean isMerchant() { return merchant; }
    public long getCreditLimit() { return creditLimit; }
    public void setCreditLimit(long creditLimit) { this.creditLimit = creditLimit; }
    public String getBillingCycle() { return billingCycle; }
    public void setBillingCycle(String billingCycle) { this.billingCycle = billingCycle; }
    public long getNextBillingDate() { return nextBillingDate; }
    public void setNextBillingDate(long nextBillingDate) { this.nextBillingDate = nextBillingDate; }
    public List<TransactionRecord> getTransactions() { return transactions; }

    public boolean hasPin() {
        return pinHash != null && pinSalt != null;
    }

    public void deposit(long amount) {
        balance += amount;
    }

    /**
     * Refused, with nothing changed, on a locked or frozen card, or when the balance would fall
     * below 0 (debit) or below minus the credit limit (credit).
     */
    public boolean deduct(long amount) {
        if (locked || frozen) return false;
        long floor = "credit".equals(cardType) ? -creditLimit : 0;
        if (balance < floor + amount) return false;
        balance -= amount;
        return true;
    }

    /**
     * What a negative balance owes; 0 otherwise.
     */
    public long getOverdraftBalance() {
        return balance < 0 ? -balance : 0;
    }

    /**
     * Credit cards only: for each whole day since interest was last charged, a day's interest on
     * what is owed, at the daily rate of the card's billing cycle, rounded to whole coins.
     */
    public void applyInterest() {
        if (!"credit".equals(cardType)) return;
        long days = (System.currentTimeMillis() - lastInterestTime) / DAY_MS;
        if (days <= 0) return;
        long overdraft = getOverdraftBalance();
        if (overdraft > 0) {
            balance -= Math.round(overdraft * BankManager.getInterestRateForCycle(billingCycle) * days);
        }
        lastInterestTime += days * DAY_MS;
    }

    /**
     * The newest record comes first.
     */
    public void addTransaction(TransactionRecord record) {
        transactions.add(0, record);
    }

    public static class TransactionRecord {
        private String type;
        private long amount;
        private String counterparty;
        private long postBalance;
        private String note;
        private long timestamp;

        private TransactionRecord() {
        }

        public TransactionRecord(String type, long amount, String counterparty, long postBalance, String note) {
            this.type = type;
            this.amount = amount;
            this.counterparty = counterparty;
            this.postBalance = postBalance;
            this.note = note;
            this.timestamp = System.currentTimeMillis();
        }

        public String getType() { return type; }
        public long getAmount() { return amount; }
        public String getCounterparty() { return counterparty; }
        public long getPostBalance() { return postBalance; }
        public long getTimestamp() { return timestamp; }
    }
}
