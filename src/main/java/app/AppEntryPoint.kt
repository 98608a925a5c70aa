package app

/** Entry point through which an activity's view-model factory reaches the application component. */
interface AppEntryPoint
