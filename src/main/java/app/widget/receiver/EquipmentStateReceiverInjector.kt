package app.widget.receiver

/** Entry point through which EquipmentStateReceiver reaches the application component. */
interface EquipmentStateReceiverInjector
