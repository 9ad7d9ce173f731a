package base.bean.ext;

/**
 * Extra data of an account link (AccountLinkInfo.extInfo). No caller reads its fields.
 */
public class ExtInfo {
}
