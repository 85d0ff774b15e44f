// Stand-in of GeckoLib 4: DataTickets (plain, for running the mod without the host).
package software.bernie.geckolib.constant;

public class DataTickets {
}
