package injection

/** Entry point through which WidgetReceiver reaches the application component. */
interface WidgetReceiverInjector
