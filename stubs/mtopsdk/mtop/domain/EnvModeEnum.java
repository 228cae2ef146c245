// Stand-in for the MTOP gateway SDK (mtopsdk, not served): the gateway environments.
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE,
    PREPARE,
    TEST
}
