package viewmodel

/**
 * Entry point through which [ViewModelFactory] reaches the view-model component that supplies
 * the view-model creators.
 */
interface FactoriesEntryPoint
