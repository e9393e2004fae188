// Stand-in for the web service at AppConfig's URLs (history of the day, event details, almanac),
// for this machine: `node server.js [port]`, then point the app's HTTP proxy at it.
const http = require('http');
const fs = require('fs');
const path = require('path');
const { Solar, HolidayUtil } = require('lunar-javascript');

const events = require('./events.json');
const keys = process.env.JUHE_KEYS ? process.env.JUHE_KEYS.split(',') : null;
const png = fs.readFileSync(path.join(__dirname, 'pic.png'));

const ok = result => ({ reason: 'success', result, error_code: 0 });
const fail = (error_code, reason) => ({ reason, result: null, error_code });

function answer(route, f, host) {
  if (!f.get('key') || (keys && !keys.includes(f.get('key')))) return fail(10001, '错误的请求KEY');
  const date = f.get('date') || '';
  if (route === '/todayOnhistory/queryEvent.php') {
    if (!/^([1-9]|1[0-2])\/([1-9]|[12]\d|3[01])$/.test(date)) return fail(20001, '日期格式错误');
    return ok((events[date] || []).map(e => ({ day: date, date: e.date, title: e.title, e_id: e.e_id })));
  }
  if (route === '/todayOnhistory/queryDetail.php') {
    const e = Object.values(events).flat().find(e => e.e_id === f.get('e_id'));
    if (!e) return fail(20002, '未找到该事件');
    const picUrl = e.pics.map((pic_title, i) => ({ pic_title, id: String(i + 1), url: `http://${host}/pic.png` }));
    return ok([{ e_id: e.e_id, title: e.title, content: e.content, picNo: String(picUrl.length), picUrl }]);
  }
  const [, y, m, d] = (/^(\d{4})-(\d{1,2})-(\d{1,2})$/.exec(date) || []).map(Number);
  if (!y || new Date(y, m - 1, d).getMonth() !== m - 1) return fail(20001, '日期格式错误');
  const solar = Solar.fromYmd(y, m, d);
  const lunar = solar.getLunar();
  const h = HolidayUtil.getHoliday(y, m, d);
  return ok({ data: {
    date: `${y}-${m}-${d}`,
    weekday: '星期' + solar.getWeekInChinese(),
    lunar: lunar.getMonthInChinese() + '月' + lunar.getDayInChinese(),
    lunarYear: lunar.getYearInGanZhi() + '年',
    animalsYear: lunar.getYearShengXiao(),
    holiday: solar.getFestivals().concat(lunar.getFestivals()).join(' '),
    desc: h ? h.getName() + (h.isWork() ? '调休上班' : '放假') : '',
    suit: lunar.getDayYi().join('.'),
    avoid: lunar.getDayJi().join('.'),
  } });
}

const routes = ['/todayOnhistory/queryEvent.php', '/todayOnhistory/queryDetail.php', '/calendar/day'];

http.createServer((req, res) => {
  // Through a proxy the request line carries the whole URL.
  const url = new URL(req.url, `http://${req.headers.host}`);
  let body = '';
  req.on('data', c => (body += c));
  req.on('end', () => {
    if (url.pathname === '/pic.png') return res.writeHead(200, { 'Content-Type': 'image/png' }).end(png);
    if (!routes.includes(url.pathname)) return res.writeHead(404).end();
    const f = new URLSearchParams(url.search);
    new URLSearchParams(body).forEach((v, k) => f.set(k, v));
    res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(answer(url.pathname, f, url.host)));
  });
}).listen(+process.argv[2] || 0, '127.0.0.1', function () {
  console.log('listening on ' + this.address().port);
});
