// Stand-in for the Minecraft 1.21.10 client: a living entity (health, armour, who it fought, sleep, swing, held item, position).
package net.minecraft;

public class class_1309 {
    // Stand-in state, set by the game start.
    public float health = 20.0f;
    public float maxHealth = 20.0f;
    public int armor;
    public class_1309 lastHurtBy;
    public class_1309 lastHurtMob;
    public boolean sleeping;
    public class_1799 mainHand = new class_1799(new class_1792("minecraft:air"));
    public double x;
    public double y;
    public double z;

    // Swinging the main hand.
    public boolean field_6252;

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return maxHealth;
    }

    public int method_6096() {
        return armor;
    }

    // The entity that last hurt this one.
    public class_1309 method_6065() {
        // Returned as last set and never expires; the game forgets the attacker some seconds after
        // the hit.
        return lastHurtBy;
    }

    // The entity this one last hurt.
    public class_1309 method_6052() {
        return lastHurtMob;
    }

    public boolean method_6113() {
        return sleeping;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    // The block the entity stands in.
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
