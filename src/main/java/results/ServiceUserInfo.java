package results;

public final class ServiceUserInfo {
    public String userId;
    public String userName;
    public String avatarUrl;
}
