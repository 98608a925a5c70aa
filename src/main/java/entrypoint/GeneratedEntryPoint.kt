package entrypoint

/** Entry point a fragment resolves when it first builds its context wrapper. */
interface GeneratedEntryPoint
