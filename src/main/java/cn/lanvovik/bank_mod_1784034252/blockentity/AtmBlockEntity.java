/*
 * Holds one ATM block's state: an owner, a bound teller id, and a card session made of the
 * inserted card number, the player using it and an inserted flag. insertCard opens a session, and
 * ejectCard clears all three session fields at once. The player is filled in on its own through
 * setCurrentPlayer. method_11007 writes each field into a tag under a fixed key and method_11014
 * reads the same keys back, so the two key sets must stay matched.
 */
package cn.lanvovik.bank_mod_1784034252.blockentity;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class AtmBlockEntity extends class_2586 {
    private UUID owner;
    private String currentCard;
    private UUID currentPlayer;
    private boolean cardInserted;
    private UUID boundTellerUUID;

    /**
     * Takes its type from ModBlockEntities.ATM_BE, the type whose factory is this constructor.
     */
    public AtmBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ATM_BE, pos, state);
    }

    public UUID getOwner() {
        return owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        this.method_5431();
    }

    public String getCurrentCard() {
        return currentCard;
    }

    public boolean hasCardInserted() {
        return cardInserted;
    }

    public UUID getCurrentPlayer() {
        return currentPlayer;
    }

    /**
     * currentPlayer is left as it was; only setCurrentPlayer or ejectCard changes it. Inserting
     * over an existing card simply replaces the number.
     */
    public void insertCard(String cardNumber) {
        this.currentCard = cardNumber;
        this.cardInserted = true;
        this.method_5431();
    }

    public void setCurrentPlayer(UUID player) {
        this.currentPlayer = player;
    }

    public UUID getBoundTellerUUID() {
        return boundTellerUUID;
    }

    public void setBoundTellerUUID(UUID uuid) {
        this.boundTellerUUID = uuid;
        this.method_5431();
    }

    /**
     * Resets only the session fields; owner and boundTellerUUID survive an eject.
     */
    public void ejectCard() {
        this.currentCard = null;
        this.cardInserted = false;
        this.currentPlayer = null;
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        // Null fields are skipped rather than written, so method_11014 has to test for each key.
        // cardInserted is a primitive and is always written.
        if (owner != null) tag.method_25927("owner", owner);
        if (currentCard != null) tag.method_10582("currentCard", currentCard);
        if (currentPlayer != null) tag.method_25927("currentPlayer", currentPlayer);
        tag.method_10556("cardInserted", cardInserted);
        if (boundTellerUUID != null) tag.method_25927("boundTellerUUID", boundTellerUUID);
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        // Each optional key is read only when present, so a missing key leaves the field at its
        // current value rather than nulling it.
        if (tag.method_10545("owner")) owner = tag.method_25926("owner");
        if (tag.method_10545("currentCard")) currentCard = tag.method_10558("currentCard");
        if (tag.method_10545("currentPlayer")) currentPlayer = tag.method_25926("currentPlayer");
        cardInserted = tag.method_10577("cardInserted");
        if (tag.method_10545("boundTellerUUID")) boundTellerUUID = tag.method_25926("boundTellerUUID");
    }
}
